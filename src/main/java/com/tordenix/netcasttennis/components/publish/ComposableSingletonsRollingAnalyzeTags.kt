/*
 * Holds one shared composable lambda, built once when the object loads, that shows
 * RollingAnalyzeTags.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringArrayResource
import com.tordenix.netcasttennis.R

@Suppress("ClassName", "NonAsciiCharacters")
internal object `ComposableSingletons$RollingAnalyzeTagsKt` {
  internal val `lambda$1817040473` = composableLambdaInstance(1817040473, false) @Composable {
    // Tags are read from the analyze_video_pending_tags string array during composition, so they
    // follow the current resource configuration.
    RollingAnalyzeTags(
      tags = stringArrayResource(R.array.analyze_video_pending_tags).toList(),
    )
  } as (Composer, Int) -> Unit
}
