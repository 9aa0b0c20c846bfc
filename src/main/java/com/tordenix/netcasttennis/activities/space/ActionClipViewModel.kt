/*
 * Drives a pager of action-clip videos, with one player state per clip, and exposes the
 * ball-landing estimate to show for each page while its video plays. initActionClips builds the
 * player states once, starts the first video after a short delay and launches a polling loop.
 * Every 100 ms, that loop compares each player's position with its clip's hitGroundTime values and
 * updates the currentEstimates map, which is keyed by page index. Playback, seek, full-screen and
 * download calls all act on the player or clip at currentPage, and onCleared stops the loop before
 * releasing every player.
 */
package com.tordenix.netcasttennis.activities.space

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.core.model.space.TennisBallEstimate
import com.tordenix.netcasttennis.utils.VideoDownloadManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ActionClipViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    // 播放器状态列表
    private val _playerStates = MutableStateFlow<List<com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState>>(emptyList())
    val playerStates: StateFlow<List<com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState>> = _playerStates.asStateFlow()
    
    // 当前选中页
    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()
    
    // 全屏状态
    private val _showFullScreenVideo = MutableStateFlow(false)
    val showFullScreenVideo: StateFlow<Boolean> = _showFullScreenVideo.asStateFlow()
    
    // 当前时间点的网球估计数据
    private val _currentEstimates = MutableStateFlow<Map<Int, TennisBallEstimate?>>(emptyMap())
    val currentEstimates: StateFlow<Map<Int, TennisBallEstimate?>> = _currentEstimates.asStateFlow()
    
    // 动作片段结果列表
    private var actionClipResults: List<ActionClipResult> = emptyList()
    
    // 时间观察任务
    private var timeObserverJob: kotlinx.coroutines.Job? = null
    
    /**
     * 初始化动作片段数据
     */
    fun initActionClips(results: List<ActionClipResult>) {
        // Runs only once: an empty list is ignored, and so is any call made after the states
        // exist, so the existing players are never replaced.
        if (results.isNotEmpty() && _playerStates.value.isEmpty()) {
            actionClipResults = results
            
            // 创建对应数量的播放器状态
            val states = results.map { clip ->
                com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState(
                    context = context,
                    videoOssUrl = clip.actionClipVideoUrl,
                    coroutineScope = viewModelScope
                )
            }
            _playerStates.value = states
            
            // 自动开始播放第一个视频
            viewModelScope.launch {
                kotlinx.coroutines.delay(500) // 延迟500毫秒
                // getOrNull makes this a no-op when the list is empty, and it toggles the player
                // at index 0 instead of calling play.
                _playerStates.value.getOrNull(0)?.togglePlayPause()
            }
            
            // 开始监听所有视频的播放进度
            startTimeObservers()

            Log.d("ActionClip", "playerStates init ${_playerStates.value.size}")
        }
    }
    
    /**
     * 开始监听所有视频的播放进度
     */
    private fun startTimeObservers() {
        // Cancelling first ensures that at most one polling loop is running.
        timeObserverJob?.cancel()
        
        timeObserverJob = viewModelScope.launch {
            while (isActive) {
                // 获取最新的播放器状态列表
                val states = _playerStates.value
                // Skips the tick until both lists have the same length, so that index i refers to
                // the same clip in each.
                if (states.size != actionClipResults.size) {
                    kotlinx.coroutines.delay(100)
                    continue
                }
                
                // 记录每个视频匹配到的估计数据，null 表示需要清除
                val estimates = mutableMapOf<Int, TennisBallEstimate?>()
                
                // 检测每个视频在当前播放时刻是否有事件
                for (i in states.indices) {
                    val state = states.getOrNull(i) ?: continue
                    val player = state.player ?: continue
                    
                    val currentTime = player.currentPosition / 1000.0 // 毫秒转为秒
                    if (!currentTime.isFinite()) continue
                    
                    // 检查当前时间是否匹配任何事件点
                    val clipData = actionClipResults.getOrNull(i)
                    val tennisBallEstimates = clipData?.tennisBallEstimates ?: emptyList()
                    
                    // Matching uses two windows. Within 0.2 s of a hitGroundTime, the first
                    // matching estimate is set. More than 0.5 s from all of them, the entry is
                    // cleared. Between the two windows nothing is written, so the last value
                    // stays. For a landing at 3.0 s, a position of 3.15 s shows the estimate, 3.3
                    // s keeps it and 3.6 s removes it.
                    val matchedEstimate = tennisBallEstimates.find { estimate ->
                        val timeDiff = kotlin.math.abs(currentTime - estimate.hitGroundTime)
                        timeDiff <= 0.2 // 200毫秒误差范围
                    }
                    
                    if (matchedEstimate != null) {
                        estimates[i] = matchedEstimate
                    } else if (!tennisBallEstimates.any { abs(currentTime - it.hitGroundTime) <= 0.5 }) {
                        // 如果当前时间点不在任何事件时间附近，则清除当前显示的数据
                        estimates[i] = null
                    }
                }
                
                // 更新UI状态
                if (estimates.isNotEmpty()) {
                    // A copy is edited and then reassigned because StateFlow emits only when a
                    // new, unequal value is set, so mutating the map in place would not notify
                    // collectors.
                    val currentEstimatesMap = _currentEstimates.value.toMutableMap()
                    estimates.forEach { (index, estimate) ->
                        if (estimate != null) {
                            currentEstimatesMap[index] = estimate
                        } else {
                            currentEstimatesMap.remove(index)
                        }
                    }
                    _currentEstimates.value = currentEstimatesMap
                }
                
                kotlinx.coroutines.delay(100) // 每100毫秒更新一次
            }
        }
    }
    
    /**
     * 切换当前页面
     */
    fun setCurrentPage(page: Int) {
        val previousPage = _currentPage.value
        _currentPage.value = page
        
        // 页面切换时的处理
        if (previousPage != page) {
            // 移除旧页面的数据显示
            val updatedEstimates = _currentEstimates.value.toMutableMap()
            // The old page's estimate is dropped, but if that player is still near a landing time,
            // the next polling tick can add it back.
            updatedEstimates.remove(previousPage)
            _currentEstimates.value = updatedEstimates
        }
    }
    
    /**
     * 暂停当前视频
     */
    fun pausePlayback() {
        // getOrNull turns these current-page calls into no-ops when the page index has no player,
        // for example before initActionClips has run.
        _playerStates.value.getOrNull(_currentPage.value)?.pause()
    }
    
    /**
     * 恢复当前视频播放
     */
    fun resumePlayback() {
        _playerStates.value.getOrNull(_currentPage.value)?.play()
    }
    
    /**
     * 切换播放/暂停
     */
    fun togglePlayPause() {
        _playerStates.value.getOrNull(_currentPage.value)?.togglePlayPause()
    }
    
    /**
     * 跳转到指定位置
     */
    fun onSeekEnd(progress: Float) {
        _playerStates.value.getOrNull(_currentPage.value)?.onSeekEnd(progress)
    }
    
    /**
     * 显示全屏视频
     */
    fun showFullScreen() {
        // 暂停当前视频的播放
        pausePlayback()
        _showFullScreenVideo.value = true
    }
    
    /**
     * 隐藏全屏视频
     */
    fun hideFullScreen() {
        _showFullScreenVideo.value = false
        // 延迟300毫秒再恢复播放
        viewModelScope.launch {
            // Resumes whichever page is current after 300 ms, which may not be the page paused by
            // showFullScreen if the page changed in the meantime.
            kotlinx.coroutines.delay(300)
            resumePlayback()
        }
    }
    
    /**
     * 下载当前视频
     */
    fun downloadCurrentVideo() {
        val currentIndex = _currentPage.value
        val videoUrl = actionClipResults.getOrNull(currentIndex)?.actionClipVideoUrl
        if (videoUrl != null) {
            // The download id is only logged, and only when it is non-negative; no result reaches
            // the UI state.
            val downloadId = VideoDownloadManager.downloadVideo(context, videoUrl)
            if (downloadId >= 0) {
                Log.d("ActionClip", "已加入下载队列, id=$downloadId")
            }
        }
    }
    
    /**
     * 释放资源
     */
    override fun onCleared() {
        // The loop is cancelled before the players are released, so it does not read positions
        // from released players during teardown.
        timeObserverJob?.cancel()
        
        // 释放所有播放器资源
        _playerStates.value.forEach { it.release() }
        
        Log.d("ActionClip", "释放所有视频播放器资源")
        super.onCleared()
    }
}
