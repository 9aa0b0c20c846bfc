/*
 * Holds playback state for the original-video page: a nullable EnhancedVideoPlayerState and a
 * boolean full-screen flag, both exposed read-only as StateFlows. The player state is created on
 * the first initVideoPlayer call. Every playback command forwards null-safely to the current
 * player, so calls made before initialization do nothing. The player is released in onCleared,
 * which ties its lifetime to the view model rather than to a composition.
 */
package com.tordenix.netcasttennis.activities.space

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState
import com.tordenix.netcasttennis.utils.VideoDownloadManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OriVideoViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _showFullScreenVideo = MutableStateFlow(false)
    val showFullScreenVideo: StateFlow<Boolean> = _showFullScreenVideo.asStateFlow()

    private val _videoPlayerState = MutableStateFlow<EnhancedVideoPlayerState?>(null)
    val videoPlayerState: StateFlow<EnhancedVideoPlayerState?> =
        _videoPlayerState.asStateFlow()

    /**
     * 初始化视频播放器，并在进入页面后自动播放。
     * 注：以下代码块中的delay会延缓自动播放。
     */
    fun initVideoPlayer(videoUrl: String) {
        if (_videoPlayerState.value == null) {
            // The player is handed viewModelScope, which is cancelled once the view model is
            // cleared.
            _videoPlayerState.value = EnhancedVideoPlayerState(context, videoUrl, viewModelScope)
            // 自动播放
            viewModelScope.launch {
                delay(500)
                _videoPlayerState.value?.play()
            }
        }
    }

    /** 暂停播放 */
    fun pausePlayback() {
        _videoPlayerState.value?.pause()
    }

    /** 继续播放 */
    fun resumePlayback() {
        _videoPlayerState.value?.play()
    }

    fun togglePlayPause() {
        _videoPlayerState.value?.togglePlayPause()
    }

    fun onSeekEnd(progress: Float) {
        _videoPlayerState.value?.onSeekEnd(progress)
    }

    fun showFullScreen() {
        _showFullScreenVideo.value = true
        pausePlayback()
    }

    fun hideFullScreen() {
        _showFullScreenVideo.value = false
        // Runs pause, a 300 ms wait, then play inside a coroutine, so the delay does not block the
        // caller.
        viewModelScope.launch {
            pausePlayback()
            delay(300)
            resumePlayback()
        }
    }

    fun downloadVideo(videoUrl: String) {
        val id = VideoDownloadManager.downloadVideo(
            context = context,
            videoUrl = videoUrl
        )
        // A negative id from VideoDownloadManager is treated as not queued and nothing is logged.
        if (id >= 0) {
            Log.d("OriVideo", "已加入下载队列, id=$id")
        }
    }

    override fun onCleared() {
        super.onCleared()
        _videoPlayerState.value?.release()
        Log.d("OriVideo", "释放视频播放器资源")
    }
}
