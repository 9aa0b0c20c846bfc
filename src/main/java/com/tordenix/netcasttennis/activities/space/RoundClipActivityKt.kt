/*
 * Opens and renders a screen that shows a list of round clip videos as a swipeable carousel with a
 * page counter, a duration label, full-screen and download buttons. The launch helpers put the
 * parameter into an Intent under "PAGE_PARAMETER" for RoundClipActivity. The composable gives the
 * results to the view model, which owns one player state per clip, the current page, playback and
 * the full-screen flag. The pager reports its settled page to the view model, so play/pause, seek,
 * download and full-screen act on the clip the pager has come to rest on. A lifecycle observer
 * pauses and resumes playback along with the host.
 */
package com.tordenix.netcasttennis.activities.space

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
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
import com.tordenix.netcasttennis.core.model.space.RoundClipResult
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * Starts the activity from whatever context is passed, using the Intent built below.
 */
fun launchRoundClipActivity(context: Context, param: RoundClipActivityParameter) {
    context.startActivity(createRoundClipActivityIntent(context, param))
}

/**
 * The activity has to read the parameter back under the same "PAGE_PARAMETER" key, or it will not
 * find it.
 */
fun createRoundClipActivityIntent(context: Context, param: RoundClipActivityParameter): Intent {
    val intent = Intent(context, RoundClipActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", param)
    return intent
}

/**
 * The back button in the top bar calls onFinish, and the screen does not finish anything by
 * itself. viewModel defaults to the Hilt-provided instance for the current owner.
 */
@Composable
fun RoundClipScreen(
    viewModel: RoundClipViewModel = hiltViewModel(),
    roundClipResults: List<RoundClipResult>,
    onFinish: () -> Unit
) {
    val context = LocalContext.current
    // imageWidth and imageHeight size the pager and are also passed to the player as its container
    // size, so changing one without the other mismatches the video area.
    val imageWidth = getS(373)
    val imageHeight = getS(212)
    val downloadIconSize = getS(26)
    val titleText = stringResource(R.string.round_clip_title)
    val aiGeneratedHint = stringResource(R.string.round_clip_ai_generated_hint)
    val swipeHint = stringResource(R.string.round_clip_swipe_hint)

    // Player states are collected only while the lifecycle is at least STARTED. The full-screen
    // flag uses plain collectAsState and keeps collecting.
    val playerStates by viewModel.playerStates.collectAsStateWithLifecycle()
    val showFullScreenVideo by viewModel.showFullScreenVideo.collectAsState()

    // Re-runs whenever the passed list changes by equality, so the view model rebuilds its player
    // states for the new clips.
    LaunchedEffect(roundClipResults) {
        viewModel.initRoundClips(roundClipResults)
    }

    // pageCount is a lambda, so the pager reads the current list size each time it asks.
    val pagerState = rememberPagerState(pageCount = { roundClipResults.size })
    // settledPage changes only after a scroll finishes. A fling from page 0 to page 2 therefore
    // reports only 2, never the pages passed on the way.
    LaunchedEffect(pagerState.settledPage) {
        viewModel.setCurrentPage(pagerState.settledPage)
    }
    // currentPage switches mid-drag once the nearest page changes, so the counter and duration
    // label can update before the view model's page does.
    val currentPage = pagerState.currentPage

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner gets a fresh observer. onDispose removes it so the view
    // model is no longer paused or resumed after the screen leaves composition.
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

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 背景图
        Image(
            painter = painterResource(id = R.drawable.video_clip_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // 背景遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f))
        )

        // 内容区域
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 顶部栏（使用AppTextBar）
            AppTextBar(
                text = titleText,
                showLeftIcon = true,
                textColor = Color.White,
                backgroundColor = Color.Transparent,
                onLeftClick = onFinish
            )

            // AI生成提示
            Text(
                text = aiGeneratedHint,
                modifier = Modifier.padding(top = getS(20)),
                style = sansCNStyle(
                    getFsp(12),
                    color = Color(0xFFFFFFFF)
                )
            )
            // The counter row and carousel appear only once the view model has published exactly
            // one state per clip, which keeps page indexes valid in both lists.
            if (playerStates.size == roundClipResults.size) {
                Row(
                    modifier = Modifier
                        .width(getS(352))
                        .padding(top = getS(137) - getS(20)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The upper bound is held at 0 or more, so an empty list gives the range 0..0
                    // instead of 0..-1, which coerceIn rejects. With 3 clips and currentPage 5 the
                    // index is 2, shown as "3/3".
                    val safeIndex = currentPage.coerceIn(0, (roundClipResults.size - 1).coerceAtLeast(0))
                    Text(
                        text = "${safeIndex + 1}/${roundClipResults.size}",
                        style = urbanistStyle(
                            getFsp(24),
                            color = Color(0xFFFFFFFF)
                        )
                    )
                    Spacer(modifier = Modifier.width(getS(7)))
                    // A missing clip or missing video meta shows an empty duration label instead
                    // of failing.
                    val durationText = roundClipResults.getOrNull(safeIndex)?.roundClipVideoMeta?.durationText ?: ""
                    Box(
                        modifier = Modifier
                            .height(getS(17.30))
                            .border(
                                width = getS(1),
                                color = Color.White,
                                shape = RoundedCornerShape(getS(16))
                            )
                            .padding(horizontal = getS(7.79)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = durationText,
                            style = urbanistStyle(
                                getFsp(16),
                                color = Color(0xFFFFFFFF)
                            ),
                            fontStyle = FontStyle.Italic
                        )
                    }
                    // Takes the row's leftover width so the two icons sit at the right end of the
                    // 352-wide row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Only sets the view model's full-screen flag. The overlay itself is drawn
                    // further down for the settled page.
                    Image(
                        painter = painterResource(id = R.drawable.video_full_screen_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(downloadIconSize)
                            .clickable { viewModel.showFullScreen() }
                    )
                    Spacer(modifier = Modifier.width(getS(8)))
                    // Passes no index. The view model uses the page last given to it through
                    // setCurrentPage.
                    Image(
                        painter = painterResource(id = R.drawable.video_download_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(downloadIconSize)
                            .clickable { viewModel.downloadCurrentVideo() }
                    )
                }
                // 视频轮播区域
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .width(imageWidth)
                        .height(imageHeight)
                        .padding(top = getS(12)),
                    beyondViewportPageCount = 1,
                    userScrollEnabled = true
                ) { page ->
                    val playerState = playerStates.getOrNull(page) ?: return@HorizontalPager
                    // Signed distance of this page from the one being shown, including drag
                    // progress. With currentPage 1, page 2 and fraction 0.3 the offset is -0.7.
                    val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
                    // The distance is capped at 1, so pages shrink to 80% at most. An offset of
                    // 0.7 gives 1 - 0.14 = 0.86.
                    val scale = 1f - (kotlin.math.abs(pageOffset).coerceAtMost(1f) * 0.2f)
                    // Same cap for fading: an offset of 0.7 gives alpha 0.72, and no page goes
                    // below 0.6.
                    val alpha = 1f - (kotlin.math.abs(pageOffset).coerceAtMost(1f) * 0.4f)

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                scaleX = scale
                                scaleY = scale
                                this.alpha = alpha
                            }
                            .clip(RoundedCornerShape(getS(8)))
                    ) {
                        // The container size is built from the raw dp values as floats, matching
                        // the pager's width and height.
                        EnhancedVideoPlayer(
                            size = Size(imageWidth.value, imageHeight.value),
                            state = playerState,
                            onPlayPauseClick = {
                                if (page == pagerState.settledPage) {
                                    // beyondViewportPageCount = 1 keeps neighbouring pages
                                    // composed and partly visible. This check makes taps on them
                                    // do nothing, because the view model acts only on its current
                                    // page.
                                    viewModel.togglePlayPause()
                                }
                            },
                            onSeekEnd = { position ->
                                if (page == pagerState.settledPage) {
                                    // Seeks are dropped for any page other than the settled one,
                                    // for the same reason as play/pause.
                                    viewModel.onSeekEnd(position)
                                }
                            }
                        )
                    }
                }
            }
            // Fixed gap between the carousel and the swipe hint. It stays even while the carousel
            // is hidden.
            Spacer(modifier = Modifier.height(getS(24)))
            // 滑动提示
            Text(
                text = swipeHint,
                modifier = Modifier.padding(top = getS(0)),
                style = sansCNStyle(
                    getFsp(12),
                    color = Color(0xFFD9D9D9)
                )
            )
            // Fills the remaining height so all content stays packed toward the top.
            Spacer(modifier = Modifier.weight(1f))
        }
    }

    // 全屏视频播放器
    val currentPlayerState = playerStates.getOrNull(pagerState.settledPage)
    // The overlay is emitted after the main Box and needs both the flag and a state for the
    // settled page. Its callbacks skip the page check because they always act on that page.
    if (showFullScreenVideo && currentPlayerState != null) {
        FullScreenVideoPlayer(
            playerState = currentPlayerState,
            videoMeta = roundClipResults.getOrNull(pagerState.settledPage)?.roundClipVideoMeta,
            onDismiss = { viewModel.hideFullScreen() },
            onPlayPauseClick = { viewModel.togglePlayPause() },
            onSeekEnd = { position -> viewModel.onSeekEnd(position) }
        )
    }
}
