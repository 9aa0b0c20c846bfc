package com.tordenix.netcasttennis.activities.space

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R

/**
 * PostActivity 中 TextButton 内容的单例化 Lambda，显示“重试”文字。
 */
object `ComposableSingletons$PostActivityKt` {
    // PostActivity.kt:162 的重试按钮文字
    internal val `lambda$584309729`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.post_detail_retry))
    }

    // PostActivity.kt:588 的重试按钮文字
    internal val `lambda$1449357256`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.post_detail_retry))
    }
}
