package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoComparisonResultActivity : Hilt_VideoComparisonResultActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskId = intent.getStringExtra("comparison_task_id").orEmpty()
        val title = intent.getStringExtra("comparison_title").orEmpty()
        // Without a task id there is nothing to show or poll, so the activity closes before any UI
        // is set.
        if (taskId.isBlank()) {
            finish()
            return
        }
        // This consumes the stored task. After the activity is recreated, take returns null, and
        // the screen must rely on the detail request.
        val initialTask = VideoComparisonInitialTaskStore.take(taskId)
        setContent {
            NetcastTennisTheme {
                VideoComparisonResultScreen(
                    taskId = taskId,
                    title = title,
                    initialTask = initialTask,
                    onBack = ::finish
                )
            }
        }
    }
}
