package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.space.ActionClipReport
import com.tordenix.netcasttennis.components.space.TennisBallEstimateView
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayer
import com.tordenix.netcasttennis.components.videoplayer.FullScreenVideoPlayer
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

@AndroidEntryPoint
class ActionClipActivity : Hilt_ActionClipActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns null when the "PAGE_PARAMETER" extra is missing or is not an
        // ActionClipActivityParameter, so both cases lead to finish below.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActionClipActivityParameter::class.java,
        )
        // Nothing to show without clips
        if (parameter == null || parameter.actionClipResults.isEmpty()) {
            finish()
            return
        }

        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                // The screen always receives a non-empty clip list, and going back closes this
                // activity.
                ActionClipScreen(
                    actionClipResults = parameter.actionClipResults,
                    onFinish = ::finish,
                )
            }
        }
    }
}

/*
 * Shows a swipeable row of action clip videos with a per-clip report, plus helpers that start the
 * hosting activity. The caller passes a list of clip results; the view model turns it into one
 * player state per clip and is told which page has settled, so its playback, download and
 * full-screen controls act on that clip. Lifecycle resume and pause events are forwarded to the
 * view model to resume or pause playback. The full-screen player is drawn last, over the whole
 * screen, and uses the same player state as the settled page.
 */
/**
 * Uses the context it is given as is and adds no intent flags.
 */
fun launchActionClipActivity(context: Context, param: ActionClipActivityParameter) {
    context.startActivity(createActionClipActivityIntent(context, param))
}

fun createActionClipActivityIntent(context: Context, param: ActionClipActivityParameter): Intent {
    return Intent(context, ActionClipActivity::class.java).apply {
        // The receiving activity has to read the parameter back under this same key.
        putExtra("PAGE_PARAMETER", param)
    }
}

@Composable
fun ActionClipScreen(
    model: ActionClipViewModel = hiltViewModel(),
    actionClipResults: List<ActionClipResult>,
    onFinish: () -> Unit,
) {
    // Player states and estimates are collected with the lifecycle, while the full-screen flag
    // keeps being collected even when the screen is not started.
    val playerStates = model.playerStates.collectAsStateWithLifecycle()
    val showFullScreen = model.showFullScreenVideo.collectAsState()
    val currentEstimates = model.currentEstimates.collectAsStateWithLifecycle()

    // Keyed on the list, so initialisation runs again only when a list that is not equal to the
    // previous one arrives.
    LaunchedEffect(actionClipResults) {
        model.initActionClips(actionClipResults)
    }

    // An empty list gives a pager with zero pages.
    val pagerState = rememberPagerState { actionClipResults.size }
    // settledPage changes only when a swipe finishes, so the view model hears about final pages
    // and not every page passed during a drag.
    LaunchedEffect(pagerState.settledPage) {
        model.setCurrentPage(pagerState.settledPage)
    }

    // currentPage moves during a drag, so the counter, duration badge and report update before the
    // swipe settles. The upper bound is kept at zero or more because coerceIn throws when max is
    // below min. With 0 clips the index is 0 and the later getOrNull calls return null. With 5
    // clips it stays within 0..4.
    val currentIndex = pagerState.currentPage.coerceIn(0, (actionClipResults.size - 1).coerceAtLeast(0))

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer is re-registered if the owner changes. onDispose removes
    // it so the view model is not called after the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> model.resumePlayback()
                Lifecycle.Event.ON_PAUSE -> model.pausePlayback()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Sizes are passed through getS so the player, header and icons share the same scaling.
    val viewWidth = getS(373)
    val viewHeight = getS(212)
    val iconSize = getS(26)

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.video_clip_main),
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
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTextBar(
                stringResource(R.string.action_clip_title),
                true,
                Color.White,
                Color.Transparent,
                onLeftClick = onFinish
            )

            // The header and pager are drawn only once the view model holds exactly one player
            // state per clip. Until then, only the title, swipe hint and report are shown.
            if (playerStates.value.size == actionClipResults.size) {
                Row(
                    modifier = Modifier
                        .width(getS(352))
                        .padding(top = getS(270) - (viewHeight + getS(36))),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows a 1-based position, for example "3/5" when currentIndex is 2.
                    Text(
                        text = "${currentIndex + 1}/${actionClipResults.size}",
                        style = urbanistStyle(
                            fontSize = getFsp(24),
                            color = Color.White
                        )
                    )
                    Spacer(modifier = Modifier.width(getS(7)))
                    Box(
                        modifier = Modifier
                            .height(getS(17.3))
                            .border(getS(1), Color.White, RoundedCornerShape(getS(16)))
                            .padding(horizontal = getS(7.79)),
                        contentAlignment = Alignment.Center
                    ) {
                        // A clip without video metadata gets an empty string, so the bordered
                        // badge is still drawn, only with no text.
                        val duration = actionClipResults.getOrNull(currentIndex)?.actionClipVideoMeta?.durationText ?: ""
                        Text(
                            text = duration,
                            fontStyle = FontStyle.Italic,
                            style = urbanistStyle(
                                fontSize = getFsp(16),
                                color = Color.White
                            )
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(R.drawable.video_full_screen_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(iconSize)
                            .clickable { model.showFullScreen() }
                    )
                    Spacer(modifier = Modifier.width(getS(8)))
                    Image(
                        painter = painterResource(R.drawable.video_download_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(iconSize)
                            .clickable { model.downloadCurrentVideo() }
                    )
                }

                // One extra page on each side stays composed, so neighbouring players already
                // exist when they scroll into view.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .width(viewWidth)
                        .height(viewHeight)
                        .padding(top = getS(12)),
                    beyondViewportPageCount = 1
                ) { pageIndex ->
                    val playerState = playerStates.value.getOrNull(pageIndex) ?: return@HorizontalPager
                    
                    // Pages shrink and fade as they move away from the center
                    val pageOffset = (pagerState.currentPage - pageIndex) + pagerState.currentPageOffsetFraction
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                // Example: currentPage 2, pageIndex 3 and offset fraction 0.5 give
                                // pageOffset -0.5, so the scale is 0.9 and the alpha is 0.8. Any
                                // page at distance 1 or more is clamped to scale 0.8 and alpha
                                // 0.6.
                                val scale = 1f - (kotlin.math.abs(pageOffset).coerceAtMost(1f) * 0.2f)
                                scaleX = scale
                                scaleY = scale
                                alpha = 1f - (kotlin.math.abs(pageOffset).coerceAtMost(1f) * 0.4f)
                            }
                            .clip(RoundedCornerShape(getS(8)))
                    ) {
                        // The view model's play and seek calls carry no page index. These guards
                        // drop taps on a partly visible neighbour page so they cannot control the
                        // settled clip.
                        EnhancedVideoPlayer(
                            size = Size(viewWidth.value, viewHeight.value),
                            state = playerState,
                            onPlayPauseClick = {
                                if (pageIndex == pagerState.settledPage) model.togglePlayPause()
                            },
                            onSeekEnd = { position ->
                                if (pageIndex == pagerState.settledPage) model.onSeekEnd(position)
                            }
                        )
                        
                        // Estimates are looked up by page index. A page with no entry simply gets
                        // no overlay in its top-right corner.
                        val estimate = currentEstimates.value[pageIndex]
                        if (estimate != null) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(getS(8))
                            ) {
                                TennisBallEstimateView(estimate = estimate)
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(getS(24)))
            Text(
                text = stringResource(R.string.round_clip_swipe_hint),
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    color = Color(0xFFD9D9D9)
                )
            )
            Spacer(modifier = Modifier.height(getS(54)))

            // The report follows currentIndex, so it changes during a drag, and nothing is shown
            // when there are no clips.
            actionClipResults.getOrNull(currentIndex)?.let { result ->
                ActionClipReport(actionClipResult = result)
            }

            Spacer(modifier = Modifier.height(getS(24)))
        }
    }

    // The settled page is used here, not currentIndex, so the overlay plays the same clip the view
    // model was told about. With no player state yet, the overlay stays hidden even if the flag is
    // set.
    val currentPlayerState = playerStates.value.getOrNull(pagerState.settledPage)
    if (showFullScreen.value && currentPlayerState != null) {
        val meta = actionClipResults.getOrNull(pagerState.settledPage)?.actionClipVideoMeta
        // Dismissing only clears the view model's flag. These controls call the view model without
        // the page guard used in the pager, because only the settled clip is shown here.
        FullScreenVideoPlayer(
            playerState = currentPlayerState,
            videoMeta = meta,
            onDismiss = { model.hideFullScreen() },
            onPlayPauseClick = { model.togglePlayPause() },
            onSeekEnd = { model.onSeekEnd(it) }
        )
    }
}
