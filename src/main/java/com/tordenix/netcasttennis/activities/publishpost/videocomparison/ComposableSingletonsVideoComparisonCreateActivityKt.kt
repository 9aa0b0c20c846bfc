/*
 * Holds the confirm and cancel button labels as composable lambdas with a RowScope receiver, so
 * they can be passed straight into button content slots. Each label reads its string resource when
 * composed.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R

/**
 * 创建页弹窗的按钮文案（确认 / 取消）。
 */
internal object ComposableSingletonsVideoComparisonCreateActivityKt {
    val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_confirm))
    }
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.settings_cancel))
    }
}
