/*
 * Draws a video surface with a buffering overlay, a fading control layer, a draggable bottom
 * progress bar and, while dragging, a preview frame with a time label. EnhancedVideoPlayer reads
 * everything from EnhancedVideoPlayerState and sends drag input back through onSeekStart,
 * onSeekProgress and the caller's onSeekEnd. VideoSeekerView turns pixel drag deltas into progress
 * fractions using the container width measured in onGloballyPositioned. The same width places the
 * seek handle and clamps the preview box in SeekerThumbnailView. The PlayerView is rebound when
 * the player instance changes or when surfaceRebindGeneration differs from the value last bound.
 */
package com.tordenix.netcasttennis.components.videoplayer

import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.ExoPlayerUtil

/**
 * 统一的增强视频播放器组件
 * 下方封装了 PlayerView 和 进度条 及 滚动条
 * @param size 播放器尺寸
 * @param state 播放器状态 [EnhancedVideoPlayerState]
 * @param modifier 外部传入的 Modifier
 * @param resizeMode 视频缩放模式
 * @param onSeekEnd 拖动结束时的回调 (进度值)
 */
@Composable
fun EnhancedVideoPlayer(
    size: Size,
    state: EnhancedVideoPlayerState,
    modifier: Modifier = Modifier,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
    onPlayPauseClick: () -> Unit,
    onSeekEnd: (Float) -> Unit
) {
    // --- 局部 UI 状态 ---
    // 记录拖动时的预览位置 (毫秒)
    var seekPosition by remember { mutableStateOf<Long?>(null) }
    // 记录播放器容器的像素宽度，用于滑块位移计算
    var containerWidthPx by remember { mutableFloatStateOf(1f) }

    // --- 关键：统一处理 Player 绑定与解绑 ---
    val player = state.player
    // Progress is a 0 to 1 fraction; while dragging the tween lasts 0 ms so the bar follows the
    // finger exactly, otherwise it eases to each new value over 200 ms.
    val progress = state.progress
    // 动画化进度
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = if (state.isDragging) 0 else 200),
        label = "progress"
    )
    // 记录上次绑定时的 generation，防止重复绑定
    var lastBoundGeneration by remember { mutableIntStateOf(0) }
    // The generation is read on every recomposition and compared in update with
    // lastBoundGeneration; because that starts at 0, a first update with a nonzero generation also
    // detaches and reattaches the player once.
    val surfaceRebindGeneration = state.surfaceRebindGeneration

    // The size values are used as dp, while containerWidthPx holds pixels; it starts at 1f so the
    // drag division in VideoSeekerView never divides by zero before the first layout pass.
    Box(
        modifier = modifier
            .width(size.width.dp)
            .height(size.height.dp)
            .background(Color.Black) // 统一底色为黑色，防止比例不符时露出底层
            .onGloballyPositioned { coordinates ->
                containerWidthPx = coordinates.size.width.toFloat()
            }
    ) {
        // With no player no PlayerView is composed, but the buffering text, control layer and
        // progress bar are still drawn over the black background.
        if (player != null) {
            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        // The factory runs once per AndroidView instance, so later player swaps
                        // are handled only by the update block below.
                        this.player = player
                        useController = false // 禁用原生控制器
                        this.resizeMode = resizeMode
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { state.toggleControls() },
                onRelease = { view ->
                    // 当 AndroidView 被移出本树时（如 Pager Page 滑出），TextureView 可能已销毁；
                    // 解除 view 对 player 的引用，避免持有失效 surface 导致崩溃
                    view.player = null
                },
                update = { view ->
                    if (view.player != player) {
                        // Recording the generation here means the next update with the same player
                        // and generation takes neither branch.
                        view.player = player
                        lastBoundGeneration = surfaceRebindGeneration
                    } else if (lastBoundGeneration != surfaceRebindGeneration) {
                        // generation 变化，强制重新绑定 surface
                        view.player = null
                        // The null assignment just before makes this a real change for PlayerView,
                        // so it drops and reattaches its surface to the same player.
                        view.player = player
                        lastBoundGeneration = surfaceRebindGeneration
                    }
                    if (view.resizeMode != resizeMode) {
                        // resizeMode is only pushed when it differs, so recompositions with an
                        // unchanged mode leave the view untouched.
                        view.resizeMode = resizeMode
                    }
                }
            )
        }
        // 缓冲中提示：黑底半透明，中央 Loading...
        if (state.isBuffering) {
            // Drawn after the video and before the control layer, so the dimmed loading label sits
            // between them.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.common_loading),
                    color = Color.White,
                    style = sansCNStyle(fontSize = 14.getFsp())
                )
            }
        }

        // --- 控制层 ---
        AnimatedVisibility(
            visible = state.showPlayerControls || state.isDragging,
            modifier = Modifier.fillMaxSize()
        ) {
            // The dimmed layer stays visible for the whole drag even when showPlayerControls is
            // false, but the play button inside is hidden while dragging.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f))
            ) {


                // 中央播放/暂停大按钮
                if (!state.isDragging) {
                    // isFinished uses the animated value, so the refresh icon appears only once
                    // the eased bar actually reaches 1, e.g. not while it is still animating from
                    // 0.98.
                    PlaybackControls(
                        isPlaying = state.isPlaying,
                        isFinished = animatedProgress >= 1f,
                        onClick = onPlayPauseClick,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }

        // --- 预览小图 ---
        val offsetY = (-60).getS()
        // seekPosition is set only in onSeek, so a drag that starts without moving shows no
        // preview; offsetY lifts the preview 60 scaled units above the bottom edge.
        if (state.isDragging && seekPosition != null) {
            // It receives the raw state.progress rather than the animated value, so its horizontal
            // position matches the seek time it shows.
            SeekerThumbnailView(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .graphicsLayer { translationY = offsetY.toPx() },
                url = state.videoOssUrl,
                positionMs = seekPosition!!,
                progress = state.progress,
                containerWidth = containerWidthPx
            )
        }

        // --- 底部进度条 ---
        VideoSeekerView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(12.getS()),
            progress = animatedProgress,
            containerWidth = containerWidthPx,
            isDragging = state.isDragging,
            showControls = state.showPlayerControls,
            onDragStart = { state.onSeekStart() },
            onSeek = { delta ->
                val nextProgress = (state.progress + delta).coerceIn(0f, 1f)
                state.onSeekProgress(nextProgress)

                // 计算对应的时间点
                seekPosition = (state.duration * nextProgress).toLong()
            },
            onDragEnd = {
                seekPosition = null
                onSeekEnd(state.progress)
            }
        )
    }
}

/**
 * 播放控制按钮
 */
@Composable
private fun PlaybackControls(
    isPlaying: Boolean,
    isFinished: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // Finished takes precedence over playing, so a video at the end shows refresh even if
        // isPlaying is still true.
        val painter = painterResource(
            if (isFinished) R.drawable.ic_refresh
            else if (isPlaying) R.drawable.ic_pause
            else R.drawable.post_video_mark_icon
        )
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(48.getS())
                .background(Color.Black.copy(alpha = 0.35f), CircleShape)
                .scale(1.1f),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

/**
 * 滑动预览小图
 */
@Composable
private fun SeekerThumbnailView(
    modifier: Modifier = Modifier,
    url: String,
    positionMs: Long,
    progress: Float,
    containerWidth: Float,
    ) {
    val density = LocalDensity.current
    val thumbWidth = 175.getS()
    val thumbHeight = 100.getS()
    // Converted to pixels so it can be compared with containerWidth, which is also in pixels.
    val thumbWidthPx = with(density) { thumbWidth.toPx() }

    Box(
        modifier = modifier
            .width(thumbWidth)
            .height(thumbHeight)
            .graphicsLayer {
                val padding = 8.dp.toPx()
                // Centres the preview on the progress point; e.g. with containerWidth 1000 px,
                // thumbWidthPx 400 px and progress 0.5, idealX is 500 - 200 = 300.
                val idealX = progress * containerWidth - thumbWidthPx / 2
                // Keeps the box at least 8 dp from either edge; at progress 0 in the example
                // idealX is -200 and is clamped up to the padding. coerceIn needs containerWidth
                // of at least thumbWidthPx plus two paddings, otherwise its range is empty and it
                // throws.
                translationX = idealX.coerceIn(padding, containerWidth - thumbWidthPx - padding)
            }
    ) {
        AndroidView(
            factory = { ctx ->
                ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The factory loads the first frame; the update block loads again whenever url
                    // or positionMs change during the drag.
                    ExoPlayerUtil.loadPreviewFrame(this, url, positionMs)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(12.getS()))
                .border(2.getS(), Color.White, RoundedCornerShape(12.getS())),
            update = {
                ExoPlayerUtil.loadPreviewFrame(it, url, positionMs)
            }
        )

        // 时间标签
        Text(
            text = ExoPlayerUtil.formatTime(positionMs),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset(y = (25).getS()),
            color = Color.White,
            fontSize = 12.getFsp()
        )
    }
}

/**
 * 视频进度条拖动条
 */
@Composable
private fun VideoSeekerView(
    modifier: Modifier = Modifier,
    progress: Float,
    containerWidth: Float,
    isDragging: Boolean,
    showControls: Boolean,
    onDragStart: () -> Unit,
    onSeek: (Float) -> Unit,
    onDragEnd: () -> Unit
) {
    // 使用 rememberDraggableState 获取拖动的像素位移
    val draggableState = rememberDraggableState { delta ->
        // Android 物理坐标像素位移 -> 0-1 进度位移
        onSeek(delta / containerWidth)
    }
    
    // requiredHeight of 80 overrides the 12-unit height given by the caller, so the touch area
    // spreads evenly above and below the visible bar. Each drag delta is divided by
    // containerWidth, e.g. 50 px on a 1000 px container adds 0.05 to progress, then clamped to
    // 0..1 in onSeek.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .requiredHeight(80.getS()) // 增大交互区域
            .draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                onDragStarted = { onDragStart() },
                onDragStopped = { onDragEnd() }
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // 底层基线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.getS())
                .background(Color.Gray.copy(alpha = 0.5f))
        )
        
        // 已播放进度条
        Box(
            modifier = Modifier
                .fillMaxWidth(progress)
                .height(3.getS())
                .background(Color.White)
        )
        
        // 手柄点 (12dp)
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Subtracting half of the 12 dp size centres the handle on the progress point,
                    // so at progress 0 it overhangs the left edge by 6 dp.
                    translationX = progress * containerWidth - 6.dp.toPx()
                    // Scaling to 0.001 instead of removing the handle keeps its layout fixed while
                    // making it effectively invisible when controls are hidden and no drag is
                    // running.
                    scaleX = if (showControls || isDragging) 1f else 0.001f
                    scaleY = if (showControls || isDragging) 1f else 0.001f
                }
                .size(12.dp)
                .background(Color.White, CircleShape)
        )
    }
}
