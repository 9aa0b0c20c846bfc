package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActionClipActivity : Hilt_ActionClipActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns null when the "PAGE_PARAMETER" extra is missing or is not an
        // ActionClipActivityParameter, so both cases lead to finish below.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActionClipActivityParameter::class.java,
        )
        // Nothing to show without clips
        if (parameter == null || parameter.actionClipResults.isEmpty()) {
            finish()
            return
        }

        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                // The screen always receives a non-empty clip list, and going back closes this
                // activity.
                ActionClipScreen(
                    actionClips = parameter.actionClipResults,
                    onBack = ::finish,
                )
            }
        }
    }
}
