package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.Player
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.utils.ExoPlayerUtil
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
private fun CameraEventVideoDialog(
    videoUri: String,
    title: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val progress = remember { mutableFloatStateOf(0f) }
    val isPlaying = remember { mutableStateOf(true) }
    // Keyed on videoUri, so a new URI builds a new player, and the effect below releases the old
    // one.
    val player = remember(videoUri) {
        ExoPlayerUtil.createPlayer(context).apply {
            playWhenReady = true
            ExoPlayerUtil.setVideoUri(this, videoUri)
        }
    }
    val playerListener = remember(player) {
        object : Player.Listener {
            override fun onIsPlayingChanged(value: Boolean) {
                setIsPlaying(isPlaying, value)
            }

            override fun onPlaybackStateChanged(value: Int) {
                val duration = player.duration
                // Duration stays non-positive until it is known, so this guard avoids dividing by
                // zero or a negative. For example, 3000 ms of 12000 ms gives 0.25.
                if (duration > 0L) {
                    setProgress(progress, (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f))
                }
            }
        }
    }
    // Removing the listener before release, on dispose or when the player is replaced, keeps the
    // old player from leaking.
    DisposableEffect(player, playerListener) {
        player.addListener(playerListener)
        onDispose {
            player.removeListener(playerListener)
            player.release()
        }
    }
    LaunchedEffect(player) {
        delay(200.milliseconds)
        player.playWhenReady = true
        player.play()
        // Poll the playback position to keep the progress in sync.
        while (true) {
            val duration = player.duration
            if (duration > 0L) {
                setProgress(progress, (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f))
                // This requires STATE_ENDED as well, so a position near the end does not mark
                // playback stopped while it is still playing.
                if (progress.floatValue >= 0.999f && player.playbackState == Player.STATE_ENDED) {
                    setIsPlaying(isPlaying, false)
                }
            }
            delay(200.milliseconds)
        }
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.78f)),
        contentAlignment = Alignment.TopCenter
    ) {
        val contentMaxWidth = maxWidth - 44.s

        val onValueChange: (Float) -> Unit = remember {
            { progressValue ->
                setProgress(progress, progressValue)
            }
        }
        CameraEventVideoDialogContent(
            contentMaxWidth,
            title,
            videoUri,
            player,
            progress.floatValue,
            isPlaying.value,
            onValueChange,
            onDismiss
        )
    }
}

private fun setIsPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
