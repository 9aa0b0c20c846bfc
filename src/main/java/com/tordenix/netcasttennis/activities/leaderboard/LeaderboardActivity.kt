package com.tordenix.netcasttennis.activities.leaderboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Leaderboard as its own screen.
 */
@AndroidEntryPoint
class LeaderboardActivity : Hilt_LeaderboardActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects this activity's dependencies inside super.onCreate, so it must run before
        // setContent builds the UI.
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                LeaderboardScreen()
            }
        }
    }
}
