/*
 * Runs status polling and post deletion for the analysis screen. The post itself lives in the
 * shared AnalyzePendingPostStore, not in the view model, so analyzePendingPost is exposed straight
 * from the store. Each polling round reads the store, fetches the post detail and writes the
 * result back, and the loop ends on its own once the status leaves ANALYZE_PROCESSING. At most one
 * polling job runs, because every start cancels the previous one.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.utils.AnalyzePendingPostStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AnalyzeVideoViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    val analyzePendingPost: StateFlow<Post?> = AnalyzePendingPostStore.pendingPost

    private var analyzePollingJob: Job? = null

    /**
     * 将创建的动态合并到待分析动态
     */
    fun bindCreatedPost(createdPost: Post) {
        AnalyzePendingPostStore.merge(createdPost)
    }

    /** 每 5 秒拉一次 getPostDetail，更新 postStatus；非分析中或 id 无效则不处理 */
    fun startAnalyzePolling() {
        // Cancels first, so repeated starts from the screen never run two loops at once.
        stopAnalyzePolling()
        val current = AnalyzePendingPostStore.peek()
        if (current == null || current.id.isBlank() || current.id == "0") return
        if (current.postStatus != PostStatus.ANALYZE_PROCESSING) return
        // Each round re-reads the store, fetches, updates, checks, then waits 5000 ms. A failed
        // fetch changes nothing and is retried next round. For example, if the second fetch
        // returns ANALYZE_SUCCESS, the loop breaks without the wait.
        analyzePollingJob = viewModelScope.launch {
            while (true) {
                val pending = AnalyzePendingPostStore.peek() ?: break
                if (pending.postStatus != PostStatus.ANALYZE_PROCESSING) break
                spaceDataSource.getPostDetail(pending.id)
                    .onSuccess { post -> AnalyzePendingPostStore.update(post) }
                // Checked right after the update, so a finished analysis does not cost one more
                // 5-second wait.
                if (AnalyzePendingPostStore.peek()?.postStatus != PostStatus.ANALYZE_PROCESSING) break
                delay(5000)
            }
        }
    }

    fun stopAnalyzePolling() {
        analyzePollingJob?.cancel()
        analyzePollingJob = null
    }

    /**
     * 删除待分析的动态并返回
     */
    fun deletePendingPostAndFinish(onNavigateToUploadVideo: () -> Unit) {
        viewModelScope.launch {
            // With an empty store there is nothing to delete, and the callback never runs.
            val postId = AnalyzePendingPostStore.peek()?.id ?: return@launch
            // On failure there is only a log and a toast; the callback is not called, so the
            // screen stays as it is.
            spaceDataSource.deletePost(postId).onFailure {
                Log.e("AnalyzeVideo", "删除动态失败: ${it.message}")
                showToast(context, context.getString(R.string.analyze_video_delete_failed))
            }.onSuccess {
                // 删除成功
                showToast(context, context.getString(R.string.analyze_video_delete_success))
                // 清除待分析动态
                AnalyzePendingPostStore.clear()

                // 延迟 0.1 秒后回调
                kotlinx.coroutines.delay(100)
                // 走完回调
                onNavigateToUploadVideo()
            }
        }
    }

    /**
     * Cancels the polling job when the view model is cleared.
     */
    override fun onCleared() {
        stopAnalyzePolling()
        super.onCleared()
    }
}
