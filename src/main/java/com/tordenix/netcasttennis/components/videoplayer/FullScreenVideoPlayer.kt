/*
 * Shows a full-screen video player that starts playback shortly after it appears, sets the
 * activity orientation to match the video's shape, and hides the system bars. The orientation
 * comes from isPortraitVideo, which prefers the player's measured display size and falls back to
 * the metadata. When that result changes, the orientation effect is disposed and rerun.
 * Descendants get a ScreenSize built from the short and long sides of the current configuration.
 * Leaving composition restores orientation and bars and invalidates the player's surface binding.
 */
package com.tordenix.netcasttennis.components.videoplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.LocalScreenSize
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.ScreenSize
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.PostVideoMeta
import kotlinx.coroutines.delay

// 横竖屏判定：有尺寸优先用（高 >= 宽 视为竖屏）；否则用 meta；若 meta 为 null 则视为横屏，由尺寸加载回来后动态重设。
private fun isPortraitVideo(displaySize: Size, fallbackMeta: PostVideoMeta?): Boolean {
  // Example: a display size of 720x1280 gives portrait. A size of 1920x0 skips this branch and
  // falls through to the metadata.
  if (displaySize.width > 0f && displaySize.height > 0f) {
    return displaySize.height >= displaySize.width
  }
  return fallbackMeta?.isPortraitVideo() == true
}

/**
 * 全屏视频播放器组件。
 * - 视频横屏：进入后切横屏；视频竖屏：进入后切竖屏，视频尺寸加载后动态重设方向；退出时恢复 Unspecified。
 * - 全屏内沉浸式。
 * - 使用 [EnhancedVideoPlayer]。
 * - 竖屏的时候视频在屏幕上居中。
 *
 * @param modifier 修饰符
 * @param playerState 增强视频播放器状态
 * @param videoMeta 视频元数据（用于方向初判）
 * @param onDismiss 退出回调
 * @param onPlayPauseClick 播放/暂停回调
 * @param onSeekEnd 拖动结束回调
 */
@Composable
fun FullScreenVideoPlayer(
  modifier: Modifier = Modifier,
  playerState: EnhancedVideoPlayerState,
  videoMeta: PostVideoMeta? = null,
  onDismiss: () -> Unit,
  onPlayPauseClick: () -> Unit,
  onSeekEnd: (Float) -> Unit
) {
  // The Unit key means this runs once per entry into composition. If the composable leaves within
  // the 300 ms wait, the coroutine is cancelled and play is never called. Nothing happens when
  // player is null.
  LaunchedEffect(Unit) {
    delay(300)
    playerState.player?.play()
  }

  // This is registered separately from the orientation effect, so the surface binding is
  // invalidated only on final disposal, not when isPortrait flips.
  DisposableEffect(Unit) {
    onDispose {
      playerState.invalidateVideoSurfaceBinding()
    }
  }

  val context = LocalContext.current
  val view = LocalView.current

  // This is recomputed on every recomposition. A flip, such as when the real size replaces a zero
  // size, restarts the effect keyed on it below.
  val isPortrait = isPortraitVideo(playerState.videoDisplaySize, videoMeta)

  // 进入：依判定设一次横/竖屏，并沉浸式。退出：DisposableEffect 的 onDispose 会先恢复为 Unspecified，再恢复栏。
  DisposableEffect(isPortrait) {
    val activity = context as? Activity
    if (isPortrait) {
      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    } else {
      activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
    // When the context is not an Activity, the orientation calls above do nothing and the bars are
    // left untouched. The empty onDispose keeps the effect valid.
    val window = activity?.window ?: return@DisposableEffect onDispose {}
    val insetsController = WindowCompat.getInsetsController(window, view)
    insetsController.hide(WindowInsetsCompat.Type.systemBars())
    // Hidden bars can reappear briefly when the user swipes from a screen edge.
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    onDispose {
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
      insetsController.show(WindowInsetsCompat.Type.systemBars())
    }
  }

  val currentConfiguration = LocalConfiguration.current
  // Keyed on configuration, so this is recomputed after a rotation. Example: 360x800 dp and
  // 800x360 dp both give sw=360, sh=800 and scale=360/STANDARD_WIDTH, because both branches divide
  // the shorter side.
  val adjustedScreenSize = remember(currentConfiguration) {
    val currentWidth = currentConfiguration.screenWidthDp.toFloat()
    val currentHeight = currentConfiguration.screenHeightDp.toFloat()
    val scaleFactorWidth = if (currentWidth < currentHeight) currentWidth / ScreenAdapter.STANDARD_WIDTH else currentHeight / ScreenAdapter.STANDARD_WIDTH
    ScreenSize(
      scale = scaleFactorWidth,
      sw = minOf(currentWidth, currentHeight),
      sh = maxOf(currentWidth, currentHeight)
    )
  }

  CompositionLocalProvider(
    LocalScreenSize provides adjustedScreenSize
  ) {
    Box(
      modifier = modifier
        .fillMaxSize()
        .background(Color.Black),
      contentAlignment = Alignment.Center
    ) {
      // The size passed here is read from ScreenAdapter.sw and sh, not from adjustedScreenSize.
      EnhancedVideoPlayer(
        Size(ScreenAdapter.sw.value, ScreenAdapter.sh.value),
        state = playerState,
        modifier = Modifier.fillMaxSize(),
        onPlayPauseClick = onPlayPauseClick,
        onSeekEnd = { onSeekEnd(it) }
      )

      // Padding for the status bar keeps the back button clear of that area whenever the bars are
      // shown.
      Box(
        modifier = Modifier
          .fillMaxSize()
          .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
      ) {
        // A 40.s tap target with 16.s padding. A tap only calls onDismiss. Orientation and bars
        // are restored by the effects' disposal once the caller removes this composable.
        Box(
          modifier = Modifier
            .padding(16.s)
            .size(40.s)
            .align(Alignment.TopStart)
            .clickable { onDismiss() },
          contentAlignment = Alignment.Center
        ) {
          Image(
            painter = painterResource(R.drawable.left_arrow_white_icon),
            contentDescription = null,
            modifier = Modifier.size(24.s)
          )
        }
      }
    }
  }
}
