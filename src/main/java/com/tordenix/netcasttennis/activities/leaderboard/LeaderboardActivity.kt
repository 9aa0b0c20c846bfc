/*
 * Hosts the leaderboard in an Activity and builds the whole screen from the view model's uiState.
 * The state flow drives the top bar, the scope tabs, the filter bar and a pull-to-refresh list. On
 * top of the list sits either a friend-target card or a global self card. Tabs, filters, refresh
 * and paging call straight back into the view model, which publishes new state that recomposes the
 * screen. Sharing runs a chain of callbacks: the view model prepares a snapshot, the snapshot is
 * rendered to a bitmap, the bitmap is saved to storage, and the saved URI is sent to WeChat. A
 * remembered flag blocks a second share until that chain finishes.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.launchUploadVideoActivity
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardBottomCardHeight
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardFilterBar
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardFriendTargetCard
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardGlobalSelfCard
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardPodium
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardRankRow
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardScopeTabs
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardShareCard
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardTopBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardScope
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.MediaStorageManager
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.utils.renderComposeBitmap
import dagger.hilt.android.AndroidEntryPoint

/**
 * Leaderboard as its own screen.
 */
@AndroidEntryPoint
class LeaderboardActivity : Hilt_LeaderboardActivity() {
    /**
     * Sets the Compose content once, inside the app theme; everything else happens in
     * LeaderboardScreen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                LeaderboardScreen()
            }
        }
    }
}

/**
 * Opens the screen with a plain explicit intent; it carries no extras, so the scope and filters
 * come from the view model's own state.
 */
fun launchLeaderboardActivity(context: Context) {
    context.startActivity(Intent(context, LeaderboardActivity::class.java))
}

/**
 * The view model comes from Hilt by default, and each callback below passes user actions to it.
 */
@Composable
fun LeaderboardScreen(model: LeaderboardViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val rootView = LocalView.current
    // Collection follows the lifecycle, so state only arrives while the screen is at least
    // started.
    val state by model.uiState.collectAsStateWithLifecycle()
    val queryKey = state.queryKey
    val isFriendScope = queryKey.scope == LeaderboardScope.FRIEND
    val showsFriendTarget = state.showsFriendTarget
    val showsGlobalSelf = state.showsGlobalSelf
    // When a bottom card overlays the list, the padding is the card height plus 32 units so the
    // last rows can scroll clear of the card; otherwise 18 units is enough.
    val contentBottomPadding = if (state.showsBottomCard) {
        LeaderboardBottomCardHeight + getS(32)
    } else {
        getS(18)
    }
    // This flag is kept in the composition and not in the view model. Every exit path of the share
    // flow below must set it back to false, or further share taps are ignored.
    val isSharing = remember { mutableStateOf(false) }
    // The strings are resolved here because stringResource is composable and cannot be called from
    // the click and render callbacks below.
    val shareFailedHint = stringResource(R.string.leaderboard_share_failed)
    val shareNotReadyHint = stringResource(R.string.leaderboard_share_not_ready)
    val shareGeneratingHint = stringResource(R.string.leaderboard_generating)
    val wechatInstallHint = stringResource(R.string.common_wechat_install_required)
    val shareTitle = stringResource(R.string.leaderboard_title)
    val shareDesc = stringResource(R.string.leaderboard_share_wechat_desc)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF4F3FA)),
    ) {
        // The back action casts the context to Activity, which holds when the screen is hosted by
        // LeaderboardActivity.
        LeaderboardTopBar(
            onBackClick = { (context as Activity).finish() },
            onShareClick = {
                if (isSharing.value) return@LeaderboardTopBar
                if (state.isGenerating) {
                    // While the leaderboard is still being generated there is nothing to share, so
                    // only a toast is shown and the flag stays false.
                    showToast(context, shareGeneratingHint)
                    return@LeaderboardTopBar
                }
                isSharing.value = true
                model.prepareShareSnapshot { snapshot ->
                    if (snapshot == null) {
                        // The flag is reset before the early return so a later tap can try again.
                        isSharing.value = false
                        showToast(context, shareNotReadyHint)
                        return@prepareShareSnapshot
                    }
                    // The window's root view hosts the off-screen render of the share card; the
                    // cast yields null if that root is not a ViewGroup.
                    val rootGroup = rootView.rootView as? ViewGroup
                    renderComposeBitmap(context, rootGroup, content = {
                        LeaderboardShareCard(snapshot)
                    }) { bitmap ->
                        val uri = bitmap?.let {
                            // Exceptions thrown while saving become null, so a failed save and a
                            // null bitmap both lead to the same failure toast.
                            runCatching { MediaStorageManager.saveMediaToStorage(context, it) }
                                .getOrNull()
                        }
                        when {
                            uri == null -> showToast(context, shareFailedHint)
                            // The save is checked first, then WeChat: a missing or failed file
                            // shows the failure hint even when WeChat is not installed.
                            !WechatUtil.initWXAPI(context) -> showToast(context, wechatInstallHint)
                            else -> WechatUtil.sharePictureByImgUri(context, uri, 0, shareTitle, shareDesc)
                        }
                        // This runs after every branch of the when, so the share button works
                        // again whatever the outcome.
                        isSharing.value = false
                    }
                }
            },
        )
        // Changing the scope goes to the view model; queryKey then changes, and that resets the
        // list's scroll state further down.
        LeaderboardScopeTabs(
            selected = queryKey.scope,
            onSelect = model::selectScope,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .navigationBarsPadding(),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The metric picker only appears in friend scope; gender can be chosen in both
                // scopes.
                LeaderboardFilterBar(
                    selectedMetric = queryKey.metric,
                    selectedGender = queryKey.gender,
                    showMetricPicker = isFriendScope,
                    onMetricSelect = model::selectMetric,
                    onGenderSelect = model::selectGender,
                )
                // Pull-to-refresh calls retry, and the spinner follows state.isRefreshing rather
                // than any local flag.
                PullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = model::retry,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    LeaderboardListContent(
                        state = state,
                        contentBottomPadding = contentBottomPadding,
                        onLoadMore = model::loadMore,
                        onRetry = model::retry,
                        onPersonClick = { userId -> launchPersonActivity(context, userId) },
                    )
                }
            }
            // The friend-target card takes precedence over the global self card. The !! relies on
            // showsFriendTarget being true only when nextTarget is set, and throws otherwise.
            if (showsFriendTarget) {
                val target = state.nextTarget!!
                LeaderboardFriendTargetCard(
                    target = target,
                    onAnalyzeClick = { launchUploadVideoActivity(context) },
                    onUserClick = { launchPersonActivity(context, state.nextTarget!!.userId) },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = getS(16)),
                )
            } else if (showsGlobalSelf) {
                // Same rule as above: showsGlobalSelf must imply a non-null selfSummary.
                val self = state.selfSummary!!
                LeaderboardGlobalSelfCard(
                    self = self,
                    onClick = { launchPersonActivity(context, state.selfSummary!!.userId) },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = getS(16)),
                )
            }
        }
    }
}

/**
 * Shows either one full-screen message or the list. The when branches are checked in order, so the
 * first matching state wins.
 */
@Composable
private fun LeaderboardListContent(
    state: LeaderboardUiState,
    contentBottomPadding: Dp,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onPersonClick: (String) -> Unit,
) {
    val podiumKey = "podium"
    when {
        // The loading message only shows when nothing is displayed yet. A refresh over existing
        // rows keeps the list and uses the pull-to-refresh spinner instead.
        state.list.isEmpty() && state.topThree.isEmpty() && (state.isLoading || state.isRefreshing) -> {
            LeaderboardMessage(text = stringResource(R.string.common_loading), loading = true)
        }

        // Generating is checked before error and empty, so it overrides them. Tapping the message
        // asks the view model to retry.
        state.isGenerating -> {
            LeaderboardMessage(
                text = stringResource(R.string.leaderboard_generating),
                onClick = onRetry,
            )
        }

        // An error replaces the list only when the list is empty. If rows are already loaded, the
        // list stays on screen.
        state.isError && state.list.isEmpty() -> {
            LeaderboardMessage(
                text = stringResource(R.string.leaderboard_retry),
                onClick = onRetry,
            )
        }

        // The no-progress-data message is checked before the generic empty message, so it wins
        // when both flags are set.
        state.hasNoProgressData -> {
            LeaderboardMessage(text = stringResource(R.string.leaderboard_empty_progress))
        }

        state.isEmpty -> {
            LeaderboardMessage(text = stringResource(R.string.leaderboard_empty))
        }

        else -> {
            // Keying on queryKey throws away the list state and the nearBottom derivation whenever
            // the scope or a filter changes, so each new query starts scrolled to the top.
            key(state.queryKey) {
                val lazyListState = rememberLazyListState()
                // The podium's first entry is preferred; without a podium, the top row of the list
                // stands in. It is passed only to the user's own row.
                val firstPlaceEntry = state.topThree.firstOrNull() ?: state.list.firstOrNull()

                // True once the last visible item is within two of the end of the list.
                val nearBottom by remember(lazyListState) {
                    // The count includes the podium, loader, end and error items. For example,
                    // with 20 items and last visible index 18, 18 >= 20 - 2 holds. With no items
                    // the check is false, because index -1 is ignored by the totalItemsCount > 0
                    // test.
                    derivedStateOf {
                        val layoutInfo = lazyListState.layoutInfo
                        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        layoutInfo.totalItemsCount > 0 &&
                            lastVisibleIndex >= layoutInfo.totalItemsCount - 2
                    }
                }
                // The effect restarts whenever any key changes. When a page finishes,
                // isLoadingMore turns false, the effect runs again, and another page loads if the
                // user is still near the bottom. This repeats until the screen is filled or
                // hasMore is false.
                LaunchedEffect(
                    nearBottom,
                    state.hasMore,
                    state.isLoadingMore,
                    state.isRefreshing,
                    state.isLoading,
                    state.loadMoreError,
                ) {
                    // A set loadMoreError stops automatic paging; only a tap on the retry item
                    // below loads again.
                    if (
                        nearBottom &&
                        state.hasMore &&
                        !state.isLoadingMore &&
                        !state.loadMoreError &&
                        !state.isRefreshing &&
                        !state.isLoading
                    ) {
                        onLoadMore()
                    }
                }

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF4F3FA)),
                    state = lazyListState,
                    contentPadding = PaddingValues(bottom = contentBottomPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The podium gets a fixed key, so it keeps its identity while rows are
                    // appended below it.
                    if (state.topThree.isNotEmpty()) {
                        item(
                            key = podiumKey,
                            contentType = "podium",
                        ) {
                            LeaderboardPodium(
                                topThree = state.topThree,
                                onUserClick = onPersonClick,
                                modifier = Modifier.padding(horizontal = sectionMargin),
                            )
                            Spacer(Modifier.height(getS(8)))
                        }
                    }
                    // Rows are keyed by userId, with a fallback to a position-based key when the
                    // id is empty. Non-empty userIds must be unique within the list, because
                    // LazyColumn rejects duplicate keys.
                    itemsIndexed(
                        items = state.list,
                        key = { index, item -> item.userId.ifEmpty { "row-$index" } },
                    ) { _, entry ->
                        LeaderboardEntryItem(
                            entry = entry,
                            state = state,
                            firstPlaceEntry = firstPlaceEntry,
                            onPersonClick = onPersonClick,
                        )
                    }
                    // The loader and the end hint never appear together; the end hint shows only
                    // when no page is loading and hasMore is false.
                    if (state.isLoadingMore) {
                        item(key = "loader", contentType = "loader") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = getS(18)),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    } else if (!state.hasMore) {
                        item(key = "end", contentType = "end") {
                            Text(
                                text = stringResource(R.string.leaderboard_end_hint),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = getS(18)),
                                textAlign = TextAlign.Center,
                                style = pingFangStyle(
                                    fontSize = getFsp(12),
                                    color = Color(0xFF939DA6),
                                ),
                            )
                        }
                    }
                    // This item calls onLoadMore directly on click, without the guards in the
                    // LaunchedEffect above.
                    if (state.loadMoreError) {
                        item(key = "load-more-error", contentType = "error") {
                            Text(
                                text = stringResource(R.string.leaderboard_retry),
                                modifier = Modifier
                                    .padding(vertical = getS(12))
                                    .clickable(onClick = onLoadMore),
                                style = pingFangStyle(
                                    fontSize = getFsp(13),
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xFF7C3AED),
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fills the available space and centers its content. Clicks are attached only when onClick is
 * given, and the spinner is shown above the text only when loading is true.
 */
@Composable
private fun LeaderboardMessage(
    text: String,
    loading: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .let { base ->
                if (onClick != null) {
                    base.clickable(onClick = onClick)
                } else {
                    base
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        if (loading) {
            CircularProgressIndicator()
            Spacer(Modifier.height(getS(14)))
        }
        Text(
            text = text,
            style = pingFangStyle(
                fontSize = getFsp(14),
                color = Color(0xFF999999),
            ),
        )
    }
}

/**
 * One row of the ranking list. Neighbours and the last row are read from state.list, so entry must
 * be one of its items. Only the user's own row gets firstPlaceEntry as the first place to compare
 * with.
 */
@Composable
private fun LeaderboardEntryItem(
    entry: LeaderboardEntry,
    state: LeaderboardUiState,
    firstPlaceEntry: LeaderboardEntry?,
    onPersonClick: (String) -> Unit,
) {
    // indexOf scans state.list for the first equal item, so each row costs a full scan. If the
    // entry is not found, the index is -1.
    val index = state.list.indexOf(entry)
    val first = index == 0
    val last = index == state.list.lastIndex
    // Only the outer corners of the list's first and last rows are rounded
    val shape = when {
        // A list with a single row is both first and last, so that row gets all four corners
        // rounded.
        first && last -> RoundedCornerShape(getS(16))
        first -> RoundedCornerShape(topStart = getS(16), topEnd = getS(16))
        last -> RoundedCornerShape(bottomStart = getS(16), bottomEnd = getS(16))
        else -> null
    }
    // Middle rows have no shape and are not clipped, so stacked rows read as one white card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = sectionMargin)
            .then(if (shape != null) Modifier.clip(shape) else Modifier)
            .background(Color.White)
    ) {
        // Every other row gets null for firstPlace, so only the user's own row can show a
        // comparison with first place.
        LeaderboardRankRow(
            entry = entry,
            firstPlace = if (entry.isSelf) firstPlaceEntry else null,
            onClick = { onPersonClick(entry.userId) }
        )
        // Divider between two consecutive rows that are not the user's own
        if (!last && !entry.isSelf && !state.list[index + 1].isSelf) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(1))
                    .background(Color(0xFFF9FAFB))
            )
        }
    }
}
