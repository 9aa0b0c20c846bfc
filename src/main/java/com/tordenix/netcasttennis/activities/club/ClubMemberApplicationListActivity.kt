package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClubMemberApplicationListActivity : Hilt_ClubMemberApplicationListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a PAGE_PARAMETER extra the screen cannot be built, so the activity closes and
        // returns before setContent.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubMemberApplicationListActivityParameter::class.java
        ) ?: run {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                ClubMemberApplicationListScreen(
                    parameter = parameter,
                    onNavigateBack = { finish() }
                )
            }
        }
    }
}
