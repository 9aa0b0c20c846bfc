package com.tordenix.netcasttennis.activities.settings.membership

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MembershipActivity : Hilt_MembershipActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // A missing POINTS_ONLY extra reads as false. It is read inside the composition,
                // so recomposition re-reads it from the intent.
                val pointsOnly = intent.getBooleanExtra("POINTS_ONLY", false)

                MembershipContent(
                    pointsOnly = pointsOnly,
                )
            }
        }
    }
}
