package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.media3.exoplayer.ExoPlayer
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS

/**
 * Shows the clip with a close button, progress bar, play button and optional badge. progress is a
 * fraction of the clip's duration, and isPlaying comes from the caller; taps drive the player
 * directly.
 */
@Composable
private fun CameraEventVideoDialogContent(
    width: Dp,
    direction: String,
    videoUrl: String,
    player: ExoPlayer,
    progress: Float,
    isPlaying: Boolean,
    onSeek: (Float) -> Unit,
    onClose: () -> Unit
) {
    val bg = Color.Black
    // Only "in" or "out", in any letter case, get a badge; any other value leaves iconRes null and
    // no image is drawn.
    val iconRes = when {
        direction.equals("in", ignoreCase = true) -> R.drawable.hawk_eye_video_in
        direction.equals("out", ignoreCase = true) -> R.drawable.hawk_eye_video_out
        else -> null
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = getS(245)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(width)
                .height(getS(32)),
            contentAlignment = Alignment.CenterEnd
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .size(getS(32))
                    .clickable { onClose() }
            )
        }
        Box(
            modifier = Modifier
                .width(width)
                .height(getS(196))
                .clip(RoundedCornerShape(getS(6)))
                .background(bg),
            contentAlignment = Alignment.TopStart
        ) {
            CameraVideoPlayer(
                videoUrl,
                Modifier.fillMaxSize(),
                false,
                player,
                false,
                false
            )
            // Declared after the player so it is drawn above it; this empty box takes taps on the
            // video and toggles play and pause.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        if (isPlaying) {
                            player.playWhenReady = false
                            player.pause()
                        } else {
                            // Restart from the beginning once playback has reached the end
                            if (progress >= 0.999f) {
                                player.seekTo(0L)
                                // Reports zero at once, so the progress shown resets before the
                                // player reports a new position.
                                onSeek(0f)
                            }
                            player.playWhenReady = true
                            player.play()
                        }
                    }
            )
        }
        PlaybackProgressBar(
            progress,
            { v ->
                onSeek(v)
                val dur = player.duration
                // player.duration is not positive while the length is still unknown, so the seek
                // is skipped and only onSeek reports the new position. Example: a 60000 ms clip
                // and v = 0.25 seek to 15000 ms.
                if (dur > 0L) player.seekTo((dur * v).toLong())
                // Moving the bar also starts playback when it was paused, so the chosen frame
                // plays on from there.
                if (!isPlaying) {
                    player.playWhenReady = true
                    player.play()
                }
            },
            Modifier.width(width)
        )
        Box(
            modifier = Modifier
                .size(getS(42))
                .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                .clickable {
                    if (isPlaying) {
                        player.playWhenReady = false
                        player.pause()
                    } else {
                        // Same restart rule as the tap on the video: at 0.999 or more the clip is
                        // treated as finished and starts again from zero.
                        if (progress >= 0.999f) {
                            player.seekTo(0L)
                            onSeek(0f)
                        }
                        player.playWhenReady = true
                        player.play()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // While playing, two white bars form the pause sign; otherwise the play arrow shows.
            if (isPlaying) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(getS(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .width(getS(5))
                            .height(getS(14))
                            .background(Color.White, RoundedCornerShape(getS(1)))
                    )
                    Box(
                        Modifier
                            .width(getS(5))
                            .height(getS(14))
                            .background(Color.White, RoundedCornerShape(getS(1)))
                    )
                }
            } else {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(getS(24))
                )
            }
        }
        if (iconRes != null) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = getS(10))
                    .width(getS(180))
                    .height(getS(64))
            )
        }
    }
}
