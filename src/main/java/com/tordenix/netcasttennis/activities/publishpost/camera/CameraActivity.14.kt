package com.tordenix.netcasttennis.activities.publishpost.camera

import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.utils.ExoPlayerUtil
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

//  视频播放进度条
@Composable
private fun PlaybackProgressBar(
    progress: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier
            .height(24.s)
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    val width = size.width.toFloat().coerceAtLeast(1f)
                    // Tap position as a fraction of the bar width, clamped to 0..1. The width is
                    // kept at least 1 so a bar with zero width never divides by zero. For example,
                    // a tap at x = 150 on a 300 px bar seeks to 0.5.
                    onSeek((offset.x / width).coerceIn(0f, 1f))
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        PlaybackProgressBarTrack(progress, maxWidth)
    }
}

//  进度条轨道、已播放部分与圆点
@Composable
private fun PlaybackProgressBarTrack(
    progress: Float,
    maxWidth: Dp
) {
    // Clamped so that fillMaxWidth and the dot offset never receive a value outside 0..1.
    val safeProgress = progress.coerceIn(0f, 1f)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(3.s)
            .background(Color.White.copy(alpha = 0.22f), RoundedCornerShape(999.s))
    )
    Box(
        modifier = Modifier
            .fillMaxWidth(safeProgress)
            .height(3.s)
            .background(Color(0xFFA74CFF), RoundedCornerShape(999.s))
    )
    Box(
        modifier = Modifier
            .padding(start = (maxWidth - 10.s) * safeProgress)
            .size(10.s)
            .background(Color.White, CircleShape)
    )
}

//  使用自定义布局的视频播放器
@Composable
private fun CameraVideoPlayer(
    videoUrl: String?,
    modifier: Modifier = Modifier,
    showController: Boolean,
    player: ExoPlayer? = null,
    muted: Boolean = true,
    autoPlay: Boolean = true
) {
    // A null or blank URL renders nothing and creates no player.
    if (videoUrl.isNullOrBlank()) return

    val context = LocalContext.current
    // The player is rebuilt only when videoUrl or player changes. muted is read only when the
    // player is created, so a later change has no effect.
    val exoPlayer = remember(videoUrl, player) {
        // 如果传入了外部播放器，就复用外部播放器；否则创建并绑定当前播放地址
        player ?: ExoPlayerUtil.createPlayer(context).apply {
            playWhenReady = true
            volume = if (muted) 0f else 1f
            ExoPlayerUtil.setVideoUri(this, videoUrl)
        }
    }

    DisposableEffect(exoPlayer, player) {
        onDispose {
            // 只有播放器是当前组件自己创建的才释放，外部传入的播放器由创建者统一管理
            if (player == null) exoPlayer.release()
        }
    }

    LaunchedEffect(exoPlayer) {
        // Runs once per player instance, 200 ms after it is set up, and starts playback whether or
        // not autoPlay is set.
        delay(200.milliseconds)
        exoPlayer.playWhenReady = true
        exoPlayer.play()
    }

    AndroidView(
        factory = { ctx ->
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.camera_texture_player_view, null, false) as PlayerView
            view.player = exoPlayer
            view.useController = showController
            view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            view.setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
            view
        },
        modifier = modifier,
        onRelease = { view ->
            view.player = null
        },
        update = { view ->
            // 每次刷新时确保当前 View 绑定的是当前播放器
            if (view.player != exoPlayer) {
                // The old player is detached first, then the current one is attached.
                view.player = null
                view.player = exoPlayer
            }
            view.useController = showController
            view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            if (autoPlay && !exoPlayer.isPlaying && exoPlayer.playbackState != Player.STATE_ENDED) {
                // This does not run once playback has ended, so a recomposition never restarts a
                // finished clip.
                exoPlayer.playWhenReady = true
                exoPlayer.play()
            }
        }
    )
}
