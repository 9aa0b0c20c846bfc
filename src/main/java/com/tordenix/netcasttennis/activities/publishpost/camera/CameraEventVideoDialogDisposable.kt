/*
 * Cleans up the event-video player: dispose first removes the listener, then releases the player,
 * which must not be used after that.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/** 事件视频弹窗播放器清理：移除监听并释放播放器 */
internal class CameraEventVideoDialogDisposable(
    private val exoPlayer: ExoPlayer,
    private val playerListener: CameraEventVideoPlayerListener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
    }
}
