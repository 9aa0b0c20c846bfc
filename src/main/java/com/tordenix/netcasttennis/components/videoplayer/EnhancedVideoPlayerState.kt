/*
 * Holds Compose-observable state for one ExoPlayer playing a single URL, and drives that player
 * from UI events. The constructor creates the player and attaches a listener whose callbacks
 * update the playing, buffering, duration, end-of-video and video size state. While the video
 * plays, a coroutine polls progress every 300 ms, and a 3-second timer hides the controls. During
 * a seek, isDragging stops polling from overwriting the slider value until onSeekEnd commits the
 * seek. release() cancels both jobs and drops the player, after which the playback calls do
 * nothing.
 */
package com.tordenix.netcasttennis.components.videoplayer

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.tordenix.netcasttennis.utils.ExoPlayerUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 增强型视频播放器状态管理类
 * 使用 Compose 状态管理播放器状态，提供播放控制和状态更新功能
 */
class EnhancedVideoPlayerState(
    private val context: Context,
    val videoOssUrl: String,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Set once from init and nulled only by release().
     */
    var player: ExoPlayer? by mutableStateOf(null)
        private set

    var isPlaying by mutableStateOf(false)
        private set

    /**
     * Set to 1f on STATE_ENDED; while dragging it carries the value passed to onSeekProgress
     * rather than the player's position.
     */
    var progress by mutableFloatStateOf(0f)
        private set

    /**
     * Read from the player only on STATE_READY, so it stays 0 until the first ready state.
     */
    var duration by mutableLongStateOf(0L)
        private set

    var showPlayerControls by mutableStateOf(false)
        private set

    var isBuffering by mutableStateOf(false)
        private set

    var isDragging by mutableStateOf(false)
        private set

    /** 视频表面重新绑定的代数，每次请求重新绑定时递增。 */
    var surfaceRebindGeneration by mutableIntStateOf(0)
        private set

    /** 递增 [surfaceRebindGeneration]，使视频区域与播放器重新绑定。 */
    fun invalidateVideoSurfaceBinding() {
        surfaceRebindGeneration++
    }

    /** 与视频轨输出像素一致；为 [Size.Zero] 表示尚未从 [VideoSize] 上报。 */
    var videoDisplaySize by mutableStateOf(Size.Zero)
        private set

    private var progressUpdateJob: Job? = null
    private var controlsTimeoutJob: Job? = null

    private fun initializePlayer() {
        // Keeps a second call from creating another player and orphaning the first.
        if (player != null) return

        player = ExoPlayerUtil.createPlayer(context).apply {
            addListener(playerListener)
            ExoPlayerUtil.setVideoUri(this, videoOssUrl)
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            this@EnhancedVideoPlayerState.isPlaying = isPlaying
            if (isPlaying) {
                startProgressUpdates()
                scheduleControlsTimeout()
            } else {
                // Polling stops here, so progress keeps its last polled value while paused.
                progressUpdateJob?.cancel()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Any state other than BUFFERING clears the flag, including READY, IDLE and ENDED.
            isBuffering = playbackState == Player.STATE_BUFFERING
            when (playbackState) {
                Player.STATE_READY -> {
                    duration = player?.duration ?: 0L
                }

                Player.STATE_ENDED -> {
                    // The last poll may have landed short of the end, so progress is pinned to 1f
                    // explicitly.
                    progress = 1f
                    progressUpdateJob?.cancel()
                }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Zero dimensions are ignored, so the previous size is kept; it stays Size.Zero until
            // a real size arrives.
            if (videoSize.width > 0 && videoSize.height > 0) {
                videoDisplaySize = Size(videoSize.width.toFloat(), videoSize.height.toFloat())
            }
        }
    }

    // 必须在 playerListener 初始化之后执行
    init {
        initializePlayer()
    }

    fun pause() {
        player?.pause()
    }

    fun play() {
        // An ended player does not replay on play(), so it rewinds to 0 first.
        if (player?.playbackState == Player.STATE_ENDED) {
            player?.seekTo(0)
        }
        player?.play()
    }

    fun togglePlayPause() {
        if (isPlaying) pause() else play()
    }

    fun onSeekStart() {
        isDragging = true
        // The controls stay visible for the whole drag.
        cancelControlsTimeout()
    }

    fun onSeekProgress(newProgress: Float) {
        this.progress = newProgress
    }

    fun onSeekEnd(finalProgress: Float) {
        isDragging = false
        player?.let {
            ExoPlayerUtil.seekToProgress(it, finalProgress)
            // Updated locally at once, so the UI shows the target before the next poll.
            this.progress = finalProgress
            Log.d("VideoPlayer", "最终进度：$finalProgress")
        }
        // The hide countdown restarts only if playback is still running; paused controls stay up.
        if (isPlaying) scheduleControlsTimeout()
    }

    fun toggleControls() {
        showPlayerControls = !showPlayerControls
        // The timer runs only when the controls are shown during playback; hiding them or being
        // paused cancels any pending hide.
        if (showPlayerControls && isPlaying) {
            scheduleControlsTimeout()
        } else {
            cancelControlsTimeout()
        }
    }

    private fun startProgressUpdates() {
        // Prevents a second polling loop if onIsPlayingChanged(true) fires again.
        if (progressUpdateJob?.isActive == true) return

        progressUpdateJob = coroutineScope.launch(Dispatchers.Main) {
            while (isActive) {
                player?.let { p ->
                    if (isPlaying && !isDragging) {
                        progress = ExoPlayerUtil.getProgress(p)
                    }
                }
                delay(300)
            }
        }
    }

    fun scheduleControlsTimeout() {
        // Cancelling first makes repeated calls reset the 3-second countdown instead of stacking
        // timers.
        cancelControlsTimeout()
        controlsTimeoutJob = coroutineScope.launch(Dispatchers.Main) {
            delay(3000)
            showPlayerControls = false
            Log.d("VideoPlayer", "控制栏自动隐藏")
        }
    }

    fun cancelControlsTimeout() {
        controlsTimeoutJob?.cancel()
        controlsTimeoutJob = null
        Log.d("VideoPlayer", "控制栏取消隐藏")
    }

    fun release() {
        progressUpdateJob?.cancel()
        cancelControlsTimeout()
        player?.let {
            // The listener is removed before release so no callbacks touch this state afterwards.
            it.removeListener(playerListener)
            ExoPlayerUtil.release(it)
            player = null
        }
        Log.d("VideoPlayer", "播放器资源成功释放")
    }
}
