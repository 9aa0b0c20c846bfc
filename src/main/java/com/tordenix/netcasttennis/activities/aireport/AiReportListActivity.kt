/*
 * Hosts the AI report list screen as a Hilt activity whose content is the themed
 * AiReportListRoute.
 */
package com.tordenix.netcasttennis.activities.aireport

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AiReportListActivity : Hilt_AiReportListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Back navigation from the route simply finishes this activity.
                AiReportListRoute(onBack = { finish() })
            }
        }
    }
}
