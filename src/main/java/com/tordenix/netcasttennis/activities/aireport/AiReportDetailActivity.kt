package com.tordenix.netcasttennis.activities.aireport

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AiReportDetailActivity : Hilt_AiReportDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val reportId = intent.getStringExtra("report_id").orEmpty()
        // A missing or blank report id leaves nothing to show, so the screen closes before any
        // content is set.
        if (reportId.isBlank()) {
            finish()
            return
        }
        // Defaults to false when the caller omits this extra.
        val showAnalysis = intent.getBooleanExtra("show_analysis", false)

        setContent {
            NetcastTennisTheme {
                AiReportDetailRoute(
                    reportId = reportId,
                    onBack = ::finish,
                    showAnalysis = showAnalysis
                )
            }
        }
    }
}
