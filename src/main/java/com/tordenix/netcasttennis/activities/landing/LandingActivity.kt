/*
 * Runs the cold-start screen. It waits for the app config request to settle, then sends signed-out
 * users to login and signed-in users to the main screen; for signed-in users it may first show a
 * configured landing image or looping video with a countdown. LandingViewModel holds the state,
 * and two effects watch it. A shared didNavigate flag lets only the first of them navigate. A
 * pending forced update blocks both routes and shows AppUpdateDialog in forced mode instead.
 */
package com.tordenix.netcasttennis.activities.landing

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.login.launchLoginActivity
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import com.tordenix.netcasttennis.components.common.AppUpdateDialog
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.utils.StoreUpdateUtil
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.delay

/**
 * 冷启动门户 Activity：承载 LandingScreen，并提供跳转登录页与主页的回调。
 */
@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                LandingScreen(
                    onNavigateToLogin = { launchLoginActivity(this) },
                    onNavigateToMain = { launchMainActivity(this) },
                )
            }
        }
    }
}

@Composable
fun LandingScreen(
    viewModel: LandingViewModel = hiltViewModel(),
    onNavigateToLogin: () -> Unit,
    onNavigateToMain: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isLoggedIn = uiState.isLoggedIn
    val appConfig = uiState.appConfig
    val countdown = uiState.countdown
    val cachedLandingVideoPath = uiState.cachedLandingVideoPath
    val configSettled = uiState.configSettled
    val forceUpdate = uiState.forceUpdate

    val context = LocalContext.current
    val updateDialogMessage = stringResource(R.string.update_dialog_message)
    // This uses plain remember, not saved state. It stops both effects, or an effect restarted by
    // a changed key, from calling a navigation callback twice in this composition.
    val didNavigate = remember { mutableStateOf(false) }

    // 导航逻辑（监听配置初始化完成）
    LaunchedEffect(isLoggedIn, configSettled, forceUpdate) {
        // Signed-out route: it waits until the config request has ended and no forced update is
        // pending, then sleeps for whatever remains of the minimum splash time.
        if (isLoggedIn || !configSettled || forceUpdate != null) return@LaunchedEffect

        val remaining = viewModel.remainingMinSplashDelayMs()
        delay(remaining)

        if (!didNavigate.value) {
            didNavigate.value = true
            onNavigateToLogin()
        }
    }

    LaunchedEffect(appConfig, isLoggedIn, configSettled, forceUpdate) {
        // Signed-in route. A landing config counts only if it has an image or video URL. With no
        // usable config, or a delay of zero or less, the main screen opens after the remaining
        // minimum splash time.
        if (!isLoggedIn || !configSettled || forceUpdate != null) return@LaunchedEffect
        val landingConfig =
            appConfig?.landingConfig?.takeIf { it.imageUrl.isNotEmpty() || it.videoUrl.isNotEmpty() }
        if (appConfig == null || landingConfig == null || landingConfig.delay <= 0) {
            val remaining = viewModel.remainingMinSplashDelayMs()
            delay(remaining)
            if (!didNavigate.value) {
                didNavigate.value = true
                onNavigateToMain()
            }
            return@LaunchedEffect
        }

        // 先延迟1秒
        delay(1000)

        // After a fixed one-second pause, the countdown runs for the configured delay rounded up,
        // so a delay of 2.3 gives 3. Its callback opens the main screen unless navigation already
        // happened.
        val delaySeconds = ceil(landingConfig.delay).toInt()
        viewModel.decreaseCountdown(delaySeconds) {
            if (!didNavigate.value) {
                didNavigate.value = true
                onNavigateToMain()
            }
        }
    }

    val landingConfig = appConfig?.landingConfig

    Box(modifier = Modifier.fillMaxSize()) {
        // 背景：优先使用缓存视频，否则使用图片或默认图
        if (
            forceUpdate == null &&
            isLoggedIn &&
            !cachedLandingVideoPath.isNullOrBlank()
        ) {
            // Only a file already cached on the device is played here, and only for a signed-in
            // user with no forced update pending.
            val cachedVideoUri = Uri.fromFile(File(cachedLandingVideoPath))
            LandingLoopVideo(
                uri = cachedVideoUri,
                modifier = Modifier.fillMaxSize()
            )
        } else if (
            forceUpdate == null &&
            landingConfig != null &&
            landingConfig.imageUrl.isNotEmpty()
        ) {
            AsyncImage(
                model = landingConfig.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.landing_screen_main),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // 近乎透明的遮罩层
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.01f))
        )

        // 倒计时显示
        if (forceUpdate == null && isLoggedIn && countdown > 0 && appConfig?.landingConfig != null) {
            // The badge shows only while the countdown is above zero, so it disappears once the
            // countdown reaches 0.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = getS(50), end = getS(20)),
                contentAlignment = Alignment.TopEnd
            ) {
                Surface(
                    modifier = Modifier.size(getS(40)),
                    shape = CircleShape,
                    color = Color.Gray.copy(alpha = 0.6f)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(
                            text = "${countdown}s",
                            color = Color.White,
                            fontSize = getFsp(14),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }

        // 强制更新弹窗
        forceUpdate?.let { update ->
            AppUpdateDialog(
                message = update.localizedUpdateText().takeIf { it.isNotBlank() } ?: updateDialogMessage,
                force = true,
                features = update.features,
                onUpdateClick = remember(context, update) {
                    {
                        // The handler is remembered with context and update as keys, so
                        // recomposition reuses one click handler until either one changes. The
                        // dialog text falls back to the default message when the update's
                        // localized text is blank.
                        StoreUpdateUtil.openStoreOrDownloadPage(
                            context = context,
                            downloadUrl = update.downloadUrl
                        )
                    }
                }
            )
        }
    }
}

/**
 * Plays the given file on a loop with sound, starting as soon as it is ready. It is scaled by zoom
 * to fill the area, with no playback controls.
 */
@Composable
private fun LandingLoopVideo(
    uri: Uri,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Each uri gets one player, and a new uri builds a new one. The DisposableEffect keyed on the
    // player releases the old player when it is replaced or when this leaves composition.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 1f
            playWhenReady = true
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
        }
    }

    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }

    // The factory runs only when the view is first created, and it attaches the player at that
    // point.
    AndroidView(
        factory = { viewContext ->
            PlayerView(viewContext).apply {
                this.player = player
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        },
        modifier = modifier
    )
}
