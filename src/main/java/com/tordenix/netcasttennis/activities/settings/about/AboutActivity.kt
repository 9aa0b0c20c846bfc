package com.tordenix.netcasttennis.activities.settings.about

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt needs this annotation on the hosting activity before anything inside it can receive
 * injected dependencies.
 */
@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                AboutContent()
            }
        }
    }
}
