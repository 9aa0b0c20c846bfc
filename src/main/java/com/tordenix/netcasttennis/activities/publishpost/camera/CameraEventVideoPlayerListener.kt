/*
 * Copies player events into Compose state. A change in playing goes to isPlaying. Reaching
 * STATE_ENDED sets progress to 1 and clears isPlaying. Each STATE_READY while playWhenReady is set
 * calls play again. At other times progress is left to whoever updates it.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** 事件视频播放器监听 */
internal class CameraEventVideoPlayerListener(
    private val isPlaying: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val progress: MutableFloatState,
) : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            progress.floatValue = 1f
            isPlaying.value = false
        }
        if (playbackState == Player.STATE_READY && exoPlayer.playWhenReady) {
            exoPlayer.play()
        }
    }
}
