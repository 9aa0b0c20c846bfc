/*
 * Shows a post's original video on its own page. The activity reads an OriVideoActivityParameter
 * from its intent and finishes at once if it is absent; otherwise it hosts OriVideoScreen. The
 * screen passes the video URL to OriVideoViewModel, which owns the player state and the
 * full-screen flag as StateFlows. The composable only collects those flows and forwards clicks,
 * seeks and lifecycle pause/resume events back to the view model. The inline player and the
 * full-screen player receive the same player state object, so both drive one playback.
 */
package com.tordenix.netcasttennis.activities.space

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.core.content.IntentCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayer
import com.tordenix.netcasttennis.components.videoplayer.FullScreenVideoPlayer
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OriVideoActivity : Hilt_OriVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 读取页面参数，缺失时关闭页面
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            OriVideoActivityParameter::class.java
        ) ?: run {
            Log.e("OriVideoActivity", "参数缺失，关闭页面")
            finish()
            // The return leaves onCreate before enableEdgeToEdge and setContent, so no UI is built
            // for a missing parameter. finish() on its own would not stop the rest of this method
            // from running.
            return
        }

        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                // onDismiss only finishes the activity and sets no result, so the caller gets
                // nothing back from this page.
                OriVideoScreen(
                    postVideoResult = pageParameter.postVideoResult,
                    onDismiss =  { finish() }

                )
            }
        }


    }

}

/**
 * The activity reads the parameter back under the same "PAGE_PARAMETER" key.
 */
fun launchOriVideoActivity(context: Context, parameter: OriVideoActivityParameter) {
    // The parameter can travel as an extra because OriVideoActivityParameter is a @Parcelize
    // Parcelable.
    context.startActivity(
        Intent(context, OriVideoActivity::class.java).putExtra("PAGE_PARAMETER", parameter)
    )
}

@JvmName("launchOriVideoActivityFrom")
fun Context.launchOriVideoActivity(parameter: OriVideoActivityParameter) = launchOriVideoActivity(this, parameter)

/**
 * 原视频播放页：顶部栏、时长、全屏与下载按钮、播放器；全屏时叠加全屏播放器。
 */
@Composable
fun OriVideoScreen(
    postVideoResult: PostVideoResult,
    onDismiss: () -> Unit,
    viewModel: OriVideoViewModel = hiltViewModel()
) {
    val videoUrl = postVideoResult.originalVideoUrl
    val playerState by viewModel.videoPlayerState.collectAsStateWithLifecycle()
    val showFullScreenVideo by viewModel.showFullScreenVideo.collectAsStateWithLifecycle()
    // Width and height are computed once and used for both the clipping Box and the Size given to
    // EnhancedVideoPlayer, so the player's size and its container always agree.
    val playerWidth = getS(373)
    val playerHeight = getS(212)
    val iconSize = getS(26)

    // Keyed on the URL, so the effect runs again only when the URL changes. initVideoPlayer
    // ignores any call once a player exists, so recomposition, or recreation that keeps the view
    // model, does not build a second player.
    LaunchedEffect(videoUrl) {
        viewModel.initVideoPlayer(videoUrl)
    }

    // Playback pauses with the screen and resumes when it comes back.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, onDispose removes the observer from the
    // old lifecycle before a new one is registered, so only one observer is attached at a time.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> viewModel.pausePlayback()
                Lifecycle.Event.ON_RESUME -> viewModel.resumePlayback()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Children stack in order: the background image, then a black layer at alpha 0.1f that dims
    // it, then the content column on top.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.video_clip_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f))
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTextBar(
                text = stringResource(R.string.ori_video_title),
                showLeftIcon = true,
                textColor = Color.White,
                backgroundColor = Color.Transparent,
                onLeftClick = onDismiss
            )
            Row(
                modifier = Modifier
                    .width(getS(352))
                    .padding(top = getS(117)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.ori_video_duration_label),
                    style = sansCNStyle(getFsp(14), color = Color.White)
                )
                Spacer(modifier = Modifier.width(getS(7)))
                Box(
                    modifier = Modifier
                        .height(getS(17.30))
                        .border(getS(1), Color.White, RoundedCornerShape(getS(16)))
                        .padding(horizontal = getS(7.79)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = postVideoResult.originalVideoMeta.durationText,
                        style = urbanistStyle(getFsp(16), color = Color.White),
                        fontStyle = FontStyle.Italic
                    )
                }
                // The weighted spacer takes all the width left in the getS(352) row, which pushes
                // the full-screen and download icons to its right end.
                Spacer(modifier = Modifier.weight(1f))
                // Opening full screen goes through the view model. It sets the flag read at the
                // bottom of this composable and pauses the shared player.
                Image(
                    painter = painterResource(id = R.drawable.video_full_screen_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .clickable { viewModel.showFullScreen() }
                )
                Spacer(modifier = Modifier.width(getS(8)))
                // Downloads the same originalVideoUrl the player streams. The view model only logs
                // the returned id, and only when it is zero or above.
                Image(
                    painter = painterResource(id = R.drawable.video_download_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .clickable { viewModel.downloadVideo(videoUrl) }
                )
            }
            // The player area is drawn only once initVideoPlayer has stored a state. On the first
            // composition playerState is null and this block is skipped.
            playerState?.let { state ->
                Box(
                    modifier = Modifier
                        .padding(top = getS(12))
                        .width(playerWidth)
                        .height(playerHeight)
                        .clip(RoundedCornerShape(getS(8)))
                ) {
                    // Size takes the numeric dp values of playerWidth and playerHeight as plain
                    // floats, not pixel values.
                    EnhancedVideoPlayer(
                        size = Size(playerWidth.value, playerHeight.value),
                        state = state,
                        onPlayPauseClick = { viewModel.togglePlayPause() },
                        onSeekEnd = { position -> viewModel.onSeekEnd(position) }
                    )
                }
            }
        }
    }

    // playerState is a delegated property and cannot be smart-cast. Copying it to a local val lets
    // the null check below hand a non-null state to FullScreenVideoPlayer.
    val fullScreenState = playerState
    // Needs both the flag and a player. hideFullScreen clears the flag, which removes this player
    // on the next recomposition.
    if (showFullScreenVideo && fullScreenState != null) {
        FullScreenVideoPlayer(
            playerState = fullScreenState,
            videoMeta = postVideoResult.originalVideoMeta,
            onDismiss = { viewModel.hideFullScreen() },
            onPlayPauseClick = { viewModel.togglePlayPause() },
            onSeekEnd = { position -> viewModel.onSeekEnd(position) }
        )
    }
}
