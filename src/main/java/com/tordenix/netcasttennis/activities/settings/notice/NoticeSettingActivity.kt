package com.tordenix.netcasttennis.activities.settings.notice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; without it, Hilt view models requested under this activity fail at runtime.
 */
@AndroidEntryPoint
class NoticeSettingActivity : Hilt_NoticeSettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                NoticeSettingContent()
            }
        }
    }
}
