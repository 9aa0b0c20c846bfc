package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.aireport.createAiReportAnalysisIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoComparisonCreateActivity : Hilt_VideoComparisonCreateActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "comparison_mode" extra the activity closes before any content is set.
        val mode = intent.getStringExtra("comparison_mode") ?: return finish()
        setContent { NetcastTennisTheme { VideoComparisonCreateScreen(mode, ::finish, { reportId ->
            setResult(1002)
            startActivity(createAiReportAnalysisIntent(this, reportId))
            finish()
        }) } }
    }
}
