package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubJoinApplicationActivity : Hilt_ClubJoinApplicationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubJoinApplicationActivityParameter::class.java
        ) ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                // The screen's close callback finishes this activity.
                ClubJoinApplicationScreen(parameter) { finish() }
            }
        }
    }
}
