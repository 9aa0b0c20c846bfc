package com.tordenix.netcasttennis.activities.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设置页独立 Activity（Compose 实现）。
 */
@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back action simply finishes this Activity, so returning goes to whatever screen
        // launched it.
        setContent {
            NetcastTennisTheme {
                SettingContent(onBack = { finish() })
            }
        }
    }
}
