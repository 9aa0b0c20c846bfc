package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubContestDetailActivity : Hilt_ClubContestDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no parameter there is no activity id to load, so the screen closes; the return
        // skips setContent.
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubContestDetailPageParameter::class.java
        ) ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                ClubContestDetailScreen(
                    pageParameter = pageParameter,
                    onBack = { finish() },
                    onClubMembershipChanged = { setResult(RESULT_OK) }
                )
            }
        }
    }
}
