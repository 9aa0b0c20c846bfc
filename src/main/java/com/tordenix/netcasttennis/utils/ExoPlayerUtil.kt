package com.tordenix.netcasttennis.utils

import android.content.Context
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import coil3.load
import coil3.video.VideoFrameDecoder
import coil3.video.videoFrameMillis
import java.util.Locale

object ExoPlayerUtil {
    fun createPlayer(context: Context): ExoPlayer = ExoPlayer.Builder(context).build()

    /** Sets the video and prepares it; playback starts when playWhenReady is set. */
    fun setVideoUri(player: ExoPlayer, uri: String) {
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
    }

    /** [progress] is 0..1 of the duration; nothing happens while the duration is unknown. */
    fun seekToProgress(player: ExoPlayer, progress: Float) {
        val duration = player.duration
        if (duration > 0) player.seekTo((duration * progress.coerceIn(0f, 1f)).toLong())
    }

    fun getProgress(player: ExoPlayer): Float {
        val duration = player.duration
        return if (duration > 0) (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f) else 0f
    }

    fun release(player: ExoPlayer) {
        player.release()
    }

    /** Shows the frame of the video at [url] nearest [positionMs]. */
    fun loadPreviewFrame(view: ImageView, url: String, positionMs: Long) {
        view.load(url) {
            decoderFactory(VideoFrameDecoder.Factory())
            videoFrameMillis(positionMs)
        }
    }

    /** "mm:ss", with hours in front ("h:mm:ss") from one hour on. */
    fun formatTime(positionMs: Long): String {
        val totalSeconds = (positionMs / 1000).coerceAtLeast(0)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
