package com.tordenix.netcasttennis.activities.publishpost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R

/**
 * Shared instance of the retry button's text content, so call sites reuse one lambda instead of
 * creating a new one each time.
 */
internal object `ComposableSingletons$PublishVideoPostActivityKt` {
  // Content of the retry button shown when the comparison cover fails
  internal val `lambda$225486078`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.comparison_cover_retry))
  }
}
