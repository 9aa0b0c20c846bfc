package com.tordenix.netcasttennis.activities.settings.privacy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Marked as a Hilt entry point so dependencies can be injected into this activity.
 */
@AndroidEntryPoint
class PrivacySettingActivity : Hilt_PrivacySettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NetcastTennisTheme { PrivacySettingContent() } }
    }
}
