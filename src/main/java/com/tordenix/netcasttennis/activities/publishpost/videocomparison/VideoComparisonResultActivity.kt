/*
 * Opens the comparison result page for one task id and renders its state. The launcher can put an
 * already-fetched task in VideoComparisonInitialTaskStore before starting the activity. onCreate
 * takes that task back out by id and passes it, with the id and title, to the screen, which asks
 * VideoComparisonResultViewModel to load. The screen then reads the view model's state. Anything
 * short of a succeeded or published task with no error goes to the analysing screen with a retry
 * hook; otherwise the report is shown by tab.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel

import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.core.model.aireport.ComparisonReportSnapshot
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint

/**
 * A preloaded task is handed over through VideoComparisonInitialTaskStore, not the intent.
 */
fun launchVideoComparisonResultActivity(
    context: Context,
    taskId: String,
    pageTitle: String,
    preloadedResult: VideoComparisonTask? = null,
) {
    // The task is stored before startActivity so that the entry is already there when onCreate
    // calls take.
    preloadedResult?.let { VideoComparisonInitialTaskStore.put(it) }
    context.startActivity(
        Intent(context, VideoComparisonResultActivity::class.java)
            .putExtra("comparison_task_id", taskId)
            .putExtra("comparison_title", pageTitle)
    )
}

@AndroidEntryPoint
class VideoComparisonResultActivity : Hilt_VideoComparisonResultActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, and with no usable id the activity closes before
        // setting any content.
        val taskId = intent.getStringExtra("comparison_task_id").orEmpty()
        val title = intent.getStringExtra("comparison_title").orEmpty()
        if (taskId.isBlank()) {
            finish()
            return
        }
        // take removes the entry, so it is used only once; a recreated activity gets null here and
        // relies on the view model's retained state.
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

/**
 * Shows the analysing (or failed / error) screen until the task has succeeded, then its report by
 * tab; a finished task without a result shows the empty-report text.
 */
@Composable
private fun VideoComparisonResultScreen(
    taskId: String,
    title: String,
    initialTask: VideoComparisonTask?,
    onBack: () -> Unit,
    viewModel: VideoComparisonResultViewModel = hiltViewModel(),
) {
    // Keyed on taskId, so load runs when the screen first enters composition, not on every
    // recomposition.
    LaunchedEffect(taskId) { viewModel.load(taskId, initialTask) }
    val state = viewModel.state
    val task = state.task
    // && binds tighter than ||. For example, status PUBLISHED with no error goes on to the report,
    // while ANALYZE_PROCESSING, a missing task or any error goes to the analysing screen.
    if (state.error != null || task == null ||
        task.taskStatus != PostStatus.ANALYZE_SUCCESS && task.taskStatus != PostStatus.PUBLISHED
    ) {
        VideoComparisonAnalyzingScreen(task, state, title, onBack) { viewModel.retry(taskId) }
        return
    }
    // The tab index starts at 0 and survives recreation; it is only remembered once the report
    // branch is reached.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    Column(Modifier.fillMaxSize().background(Color.White), horizontalAlignment = Alignment.CenterHorizontally) {
        AppTextBar(text = title, showLeftIcon = true, onLeftClick = onBack)
        val result = task.result
        if (result == null) {
            ComposableSingletonsVideoComparisonResultActivityKt.reportEmptyText(this)
        } else {
            ComparisonResultTabs(selectedTab, { selectedTab = it })
            Column(
                Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The snapshot pairs the task's participants with its result, and selectedTab
                // decides which part is drawn.
                ComparisonReportContent(ComparisonReportSnapshot(task.participants, result), selectedTab)
            }
        }
    }
}
