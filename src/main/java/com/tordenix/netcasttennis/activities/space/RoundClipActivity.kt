package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RoundClipActivity : Hilt_RoundClipActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or an empty clip list closes the activity at once, so the screen never
        // gets an empty list.
        val data = IntentCompat.getParcelableExtra(intent, "PAGE_PARAMETER", RoundClipActivityParameter::class.java)
        if (data != null && data.roundClipResults.isNotEmpty()) {
            enableEdgeToEdge()
            setContent {
                NetcastTennisTheme {
                    RoundClipScreen(roundClipResults = data.roundClipResults, onBack = { finish() })
                }
            }
        } else {
            finish()
        }
    }
}
