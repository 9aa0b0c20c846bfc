/*
 * Reads a ClubContestRegisteredMemberListPageParameter from the launching intent's
 * "PAGE_PARAMETER" extra and shows ClubContestRegisteredMemberListScreen inside
 * NetcastTennisTheme, with back handled by finishing the activity.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubContestRegisteredMemberListActivity : Hilt_ClubContestRegisteredMemberListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubContestRegisteredMemberListPageParameter::class.java
        ) ?: run {
            // A missing extra closes the activity and returns before setContent, so the screen is
            // only built with a non-null parameter.
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                ClubContestRegisteredMemberListScreen(parameter, onBackClick = { finish() })
            }
        }
    }
}
