package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubContestListActivity : Hilt_ClubContestListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubContestListPageParameter::class.java
        ) ?: ClubContestListPageParameter()

        setContent {
            NetcastTennisTheme {
                ClubContestListScreen(
                    pageParameter = pageParameter,
                    onBack = { finish() }
                )
            }
        }
    }
}
