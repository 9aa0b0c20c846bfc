/*
 * Holds one video player state per round clip and sends playback commands to the player on the
 * current page. initRoundClips builds the players once, and the screen reports page changes
 * through setCurrentPage. Pause, resume, toggle, seek and download all look up that page index and
 * do nothing when it has no entry. Full screen pauses the current player, and hiding it resumes
 * playback shortly after. All players are released when the ViewModel is cleared.
 */
package com.tordenix.netcasttennis.activities.space

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState
import com.tordenix.netcasttennis.core.model.space.RoundClipResult
import com.tordenix.netcasttennis.utils.VideoDownloadManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 回合视频展示 ViewModel
 * 负责视频播放器管理和下载功能
 */
class RoundClipViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    // 视频播放器状态列表
    private val _playerStates = MutableStateFlow<List<EnhancedVideoPlayerState>>(emptyList())
    val playerStates: StateFlow<List<EnhancedVideoPlayerState>> = _playerStates.asStateFlow()

    // 当前页面索引
    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    // 全屏播放状态
    private val _showFullScreenVideo = MutableStateFlow(false)
    val showFullScreenVideo: StateFlow<Boolean> = _showFullScreenVideo.asStateFlow()

    // 存储回合数据
    private var roundClipResults: List<RoundClipResult> = emptyList()

    /**
     * 初始化视频播放器
     */
    fun initRoundClips(results: List<RoundClipResult>) {
        // Only the first call with a non-empty list builds players and stores the clips; later
        // calls keep the existing ones, and an empty list is ignored.
        if (results.isNotEmpty() && _playerStates.value.isEmpty()) {
            roundClipResults = results
            _playerStates.value = results.map { roundClip ->
                EnhancedVideoPlayerState(
                    context,
                    roundClip.roundClipVideoUrl,
                    viewModelScope
                )
            }

            // 延迟自动播放第一个视频
            viewModelScope.launch {
                // Waits 500 ms, then toggles the player at index 0, which matches the initial
                // currentPage of 0.
                delay(500)
                _playerStates.value.getOrNull(0)?.togglePlayPause()
            }
            Log.d("RoundClip", "playerStates init ${_playerStates.value.size}")
        }
    }

    /**
     * 更新当前页面
     */
    fun setCurrentPage(page: Int) {
        _currentPage.value = page
    }

    /**
     * 暂停当前视频
     */
    fun pausePlayback() {
        val currentPageIndex = _currentPage.value
        // getOrNull makes an out-of-range page, for example 5 with three players, a no-op instead
        // of an exception.
        _playerStates.value.getOrNull(currentPageIndex)?.pause()
    }

    /**
     * 恢复当前视频播放
     */
    fun resumePlayback() {
        val currentPageIndex = _currentPage.value
        _playerStates.value.getOrNull(currentPageIndex)?.play()
    }

    /**
     * 切换当前视频播放/暂停状态
     */
    fun togglePlayPause() {
        val currentPageIndex = _currentPage.value
        _playerStates.value.getOrNull(currentPageIndex)?.togglePlayPause()
    }

    /**
     * 结束拖拽时更新播放进度
     */
    fun onSeekEnd(progress: Float) {
        val currentPageIndex = _currentPage.value
        _playerStates.value.getOrNull(currentPageIndex)?.onSeekEnd(progress)
    }

    /**
     * 显示全屏播放
     */
    fun showFullScreen() {
        // The current player is paused before the flag changes, so inline playback stops when full
        // screen is requested.
        pausePlayback() // 暂停当前视频
        _showFullScreenVideo.value = true
    }

    /**
     * 隐藏全屏播放
     */
    fun hideFullScreen() {
        _showFullScreenVideo.value = false
        // 延迟恢复播放
        viewModelScope.launch {
            // The page is read when the 300 ms delay ends, so if the page changed during the
            // delay, the new page's player resumes.
            delay(300)
            resumePlayback()
        }
    }

    /**
     * 下载当前视频
     */
    fun downloadCurrentVideo() {
        // Indexes the stored clip list rather than the players, using the same current page; an
        // index past the end gives null and nothing is downloaded.
        val roundClip = roundClipResults.getOrNull(_currentPage.value)
        val videoUrl = roundClip?.roundClipVideoUrl
        if (videoUrl != null) {
            val downloadId = VideoDownloadManager.downloadVideo(context, videoUrl)
            // A negative id from downloadVideo only skips the log line; no other handling follows.
            if (downloadId >= 0) {
                Log.d("RoundClip", "已加入下载队列, id=$downloadId")
            }
        }
    }

    /**
     * Releases every player built by initRoundClips; the state list itself keeps its entries.
     */
    override fun onCleared() {
        super.onCleared()
        // 释放所有资源
        _playerStates.value.forEach { it.release() }
        Log.d("RoundClip", "释放所有视频播放器资源")
    }
}
