package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.aireport.createAiReportAnalysisIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AnalyzeDirectionActivity : Hilt_AnalyzeDirectionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a PAGE_PARAMETER extra of this type the activity finishes before setContent, so
        // no screen is shown.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            AnalyzeDirectionActivityParameter::class.java,
        ) ?: return finish()
        setContent {
            NetcastTennisTheme {
                // On a created report, result code 1002 is set and the report screen is started
                // before this one finishes.
                AnalyzeDirectionScreen(
                    videoOssUrl = parameter.videoOssUrl,
                    cameraVideoId = parameter.cameraVideoId,
                    onBack = { finish() },
                    onReportCreated = { reportId ->
                        setResult(1002)
                        startActivity(createAiReportAnalysisIntent(this@AnalyzeDirectionActivity, reportId))
                        finish()
                    },
                )
            }
        }
    }
}
