/*
 * Fetches a comparison task's detail and polls it while analysis is in progress, exposing the
 * task, loading flag and error as Compose state. load seeds the state from a handed-over task and
 * keeps at most one polling job by cancelling the previous one, while retry forces a fresh load.
 * Each successful poll also records or clears the task in VideoComparisonPendingStore according to
 * its status.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.utils.VideoComparisonPendingStore

import java.util.concurrent.CancellationException

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class VideoComparisonResultViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource
) : ViewModel() {
    internal var state by mutableStateOf(ResultUiState()); private set
    private var pollingJob: Job? = null

    fun load(taskId: String, initialTask: VideoComparisonTask? = null) {
        // A handed-over task is used only if no task is loaded yet.
        if (state.task == null && initialTask != null) {
            state = ResultUiState(task = initialTask, loading = false)
        }
        // Without an explicit load in progress, only keep polling tasks that are still being analyzed.
        if (!state.loading && state.task?.taskStatus == null) return
        // For example, a seeded task with status ANALYZE_SUCCESS returns here with no fetch, while
        // ANALYZE_PROCESSING, or loading set by retry, goes on to poll.
        if (!state.loading && state.task?.taskStatus != PostStatus.ANALYZE_PROCESSING) return
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            while (isActive) {
                val result = spaceDataSource.getVideoComparisonDetail(taskId)
                // Stops if this job was cancelled while the fetch ran, so a replaced job cannot
                // overwrite newer state.
                ensureActive()
                result
                    .onSuccess { detail ->
                        state = ResultUiState(task = detail, loading = false)
                        if (detail.taskStatus == PostStatus.ANALYZE_PROCESSING) {
                            VideoComparisonPendingStore.save(detail.id, detail.comparisonMode)
                        } else if (detail.taskStatus == PostStatus.ANALYZE_FAILED || detail.taskStatus == PostStatus.DELETED) {
                            VideoComparisonPendingStore.clearMode(detail.comparisonMode)
                        }
                    }.onFailure { error ->
                        if (error !is CancellationException) state = ResultUiState(task = state.task, loading = false, error = error.message)
                    }
                // Polls every 5000 ms while the task is processing; any other status or a failure
                // ends the loop, leaving retry to restart it.
                if (state.task?.taskStatus != PostStatus.ANALYZE_PROCESSING || state.error != null) break
                delay(5000.milliseconds)
            }
        }
    }

    fun retry(taskId: String) {
        // A fresh state drops the previous error and sets loading, which lets load pass its
        // guards.
        state = ResultUiState(task = state.task, loading = true)
        load(taskId)
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    override fun onCleared() {
        stopPolling()
        super.onCleared()
    }
}
