/*
 * Releases ownedPlayer only when existingPlayer is null, so a player passed in from outside is
 * left for its creator to release.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/** 视频播放器清理：仅释放自行创建的播放器 */
class CameraVideoPlayerDisposable(
    private val existingPlayer: ExoPlayer?,
    private val ownedPlayer: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        if (existingPlayer == null) {
            ownedPlayer.release()
        }
    }
}
