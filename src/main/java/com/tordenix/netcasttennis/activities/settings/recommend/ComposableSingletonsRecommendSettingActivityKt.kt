/*
 * Holds the settings screen and its themed wrapper as lambdas built once in this object, which
 * RecommendSettingActivity passes to setContent.
 */
package com.tordenix.netcasttennis.activities.settings.recommend

import androidx.compose.runtime.Composable
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

internal object ComposableSingletonsRecommendSettingActivityKt {
    val settingContent: @Composable () -> Unit = {
        RecommendSettingContent()
    }

    // The settings screen wrapped in the app theme
    val themedContent: @Composable () -> Unit = {
        NetcastTennisTheme(settingContent)
    }
}
