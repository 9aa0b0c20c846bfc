/*
 * Renders the home screen: a greeting header with three shortcut buttons, a row of capsule tabs,
 * and a horizontal pager with one page per HomeScreenTabItem entry. The view model's currentTab
 * drives everything. A tab tap writes it, the pager and the tab row scroll to follow it, and a
 * pager swipe that settles writes it back. A refresh signal from the caller bumps a local key that
 * each page watches to force its list to reload. The recommend, activity and instructor pages each
 * collect a paging flow from the view model and end with a spacer sized to both bottom bars.
 */
package com.tordenix.netcasttennis.activities.main.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import androidx.compose.runtime.snapshotFlow
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.leaderboard.launchLeaderboardActivity
import com.tordenix.netcasttennis.activities.news.NewsPageContent
import com.tordenix.netcasttennis.activities.news.launchNewsActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.publishpost.scanner.launchScannerActivity
import com.tordenix.netcasttennis.activities.search.launchSearchResultActivity
import com.tordenix.netcasttennis.components.activity.ActivityFlowDetailCard
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.community.UserItemCard
import com.tordenix.netcasttennis.components.space.PostWaterfallFlowCard
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.toPrecision
import java.time.LocalTime

/**
 * refreshSignal is handled as an event. The default 0 never triggers anything. A change to a value
 * above zero causes one reload of every page, and onRefreshConsumed is then called so the caller
 * can clear it.
 */
@Composable
fun HomeScreen(
    refreshSignal: Int = 0,
    onRefreshConsumed: () -> Unit = {},
    model: HomeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val currentTab by model.currentTab.collectAsStateWithLifecycle()
    // initialPage is only used when the pager state is first created. Later tab changes reach the
    // pager through the effect below.
    val tabIndex = HomeScreenTabItem.entries.indexOf(currentTab)
    val pager = rememberPagerState(initialPage = tabIndex) { HomeScreenTabItem.entries.size }

    // Moves the pager when the tab is changed elsewhere, such as by a tab tap. The settledPage
    // check skips the animation when the change came from a swipe, because the pager already rests
    // on that page.
    LaunchedEffect(currentTab) {
        val target = HomeScreenTabItem.entries.indexOf(currentTab)
        if (pager.settledPage != target) pager.animateScrollToPage(target)
    }

    LaunchedEffect(pager) {
        // Only settled pages are emitted, so pages passed over during an animated scroll from 0 to
        // 3 are not written back as the current tab. Only the final page 3 is.
        snapshotFlow { pager.settledPage }
            .collect { page -> model.setCurrentTab(HomeScreenTabItem.entries[page]) }
    }

    // 收到刷新信号时自增 key，各页据此强制 refresh
    val refreshKey = remember { mutableIntStateOf(0) }
    // The effect reruns only when refreshSignal changes value. If the caller sets it back to 0
    // after onRefreshConsumed, the next 1 counts as a new change and bumps the key again.
    LaunchedEffect(refreshSignal) {
        if (refreshSignal > 0) {
            // The key starts at 0 and only grows. Until the first signal, pages skip the forced
            // reload. After that, a page that is composed afresh also refreshes once on entry,
            // because its effect starts with a key above zero.
            refreshKey.intValue++
            onRefreshConsumed()
        }
    }

    val searchBtnSize = 32.s
    val appName = stringResource(R.string.app_name)
    val selfUser = AccountUtil.getUser()
    // LocalTime.now() is read during composition, so the greeting period only changes when this
    // screen recomposes. For example, an hour of 11 maps to MORNING and 12 maps to AFTERNOON.
    val greetingTimePeriod = stringResource(homeGreetingPeriod(LocalTime.now().hour).labelRes)
    // The detailed score is used when its isValid flag is set. Otherwise the plain ntrpScore is
    // used.
    val ntrp: Double = if (selfUser.ntrpDetail.isValid) selfUser.ntrpDetail.ntrpScore else selfUser.ntrpScore
    // With a score of 3.5 and a non-blank nickname, the formatted greeting carries both. With only
    // one of them, that one is shown alone. With neither, the app name is shown. A score below 1.0
    // counts as absent.
    val titleText = when {
        ntrp >= 1.0 && selfUser.nickname.isNotBlank() ->
            stringResource(R.string.home_greeting_user_title, ntrp.toPrecision(), selfUser.nickname)
        selfUser.nickname.isNotBlank() -> selfUser.nickname
        ntrp >= 1.0 -> ntrp.toPrecision()
        else -> appName
    }
    val greetingSlogan = stringResource(R.string.home_greeting_slogan)
    val leaderboardText = stringResource(R.string.home_leaderboard)
    val searchText = stringResource(R.string.home_search)
    val scanText = stringResource(R.string.common_scan)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Pushes the header down by the height that getTopBarHeight reports for this context.
        Spacer(modifier = Modifier.height(getTopBarHeight(context)))
        // 关于 Home 顶部控件让开 topBar
        // 顶部问候与快捷按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin, vertical = 10.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the greeting texts whatever width the three fixed-size buttons and
            // their spacers leave. Long titles then ellipsize instead of pushing the buttons off
            // the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = greetingTimePeriod,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.height(18.s),
                    style = pingFangStyle(
                        fontSize = 13.fsp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF888888)
                    )
                )
                // The height stays fixed whether the title fills one line or two, so the tab row
                // below does not shift.
                Text(
                    text = titleText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.height(34.s),
                    style = pingFangStyle(
                        fontSize = 24.fsp,
                        fontWeight = FontWeight.Thin,
                        color = Color(0xFF424242)
                    )
                )
                // With fill set to false, the slogan may take the leftover height of the column
                // but is not stretched to fill it.
                Text(
                    text = greetingSlogan,
                    modifier = Modifier.weight(1f, fill = false),
                    style = pingFangStyle(
                        fontSize = 13.fsp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF888888)
                    )
                )
            }
            // The spacing between the text column and the first button is wider than the spacing
            // between the buttons themselves.
            Spacer(modifier = Modifier.width(12.s))
            // --- 排行榜按钮 ---
            Box(
                modifier = Modifier
                    .size(searchBtnSize)
                    .clickable { launchLeaderboardActivity(context) },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.main_screen_leaderboard_enter_icon),
                    contentDescription = leaderboardText,
                    modifier = Modifier.size(searchBtnSize)
                )
            }

            Spacer(modifier = Modifier.width(10.s))
            // --- 搜索按钮 ---
            Box(
                modifier = Modifier
                    .size(searchBtnSize)
                    .clickable { launchSearchResultActivity(context) },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.search_icon_purple),
                    contentDescription = searchText,
                    modifier = Modifier.size(searchBtnSize)
                )
            }

            Spacer(modifier = Modifier.width(10.s))
            // --- 扫描按钮 ---
            Box(
                modifier = Modifier
                    .size(searchBtnSize)
                    .clickable { launchScannerActivity(context) },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.main_screen_scan_icon),
                    contentDescription = scanText,
                    modifier = Modifier.size(40.s)
                )
            }
        }
        val homeTabHeight = 44.s
        val homeTabPaddingHorizontal = 10.s
        val homeTabSpacing = 6.s
        val homeTabShape = RoundedCornerShape(16.s)
        // The order must match HomeScreenTabItem.entries, because TabItemContent indexes this list
        // by ordinal. Adding an entry without adding a label here makes that lookup go out of
        // bounds.
        val homeLabels = listOf(
            stringResource(R.string.home_tab_recommend),
            stringResource(R.string.home_tab_activity),
            stringResource(R.string.home_tab_instructor),
            stringResource(R.string.home_news),
        )
        // The tab row keeps its own scroll state, separate from the pager, so it is synced by the
        // effect below.
        val homeTabListState = rememberLazyListState()
        // Keeps the selected capsule in view by scrolling the tab row to it whenever the current
        // tab changes, whichever way the change came. The idx check skips the scroll if the lookup
        // fails.
        LaunchedEffect(currentTab) {
            val idx = HomeScreenTabItem.entries.indexOf(currentTab)
            if (idx >= 0) homeTabListState.animateScrollToItem(idx)
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(homeTabHeight),
            state = homeTabListState,
            contentPadding = PaddingValues(horizontal = homeTabPaddingHorizontal),
            horizontalArrangement = Arrangement.spacedBy(homeTabSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Each enum value serves as its own key, which stays unique and stable across
            // recompositions.
            items(HomeScreenTabItem.entries, key = { it }) { item ->
                TabItemContent(
                    item = item,
                    shape = homeTabShape,
                    model = model,
                    currentItem = currentTab,
                    labels = homeLabels,
                )
            }
        }
        // beyondViewportPageCount keeps up to two pages on each side composed. With four tabs and
        // page 0 showing, pages 1 and 2 keep their lists and scroll state, while page 3 is
        // disposed until it comes back into the window.
        HorizontalPager(
            state = pager,
            modifier = Modifier.fillMaxWidth().weight(1f),
            beyondViewportPageCount = 2,
            userScrollEnabled = true,
        ) { page ->
            when (HomeScreenTabItem.entries[page]) {
                // Every page receives the current key value. A bump recomposes the composed pages,
                // and each one's effect keyed on it restarts and refreshes its list.
                HomeScreenTabItem.RECOMMEND -> HomeRecommendPage(model, refreshKey.intValue)
                HomeScreenTabItem.ACTIVITY -> HomeActivityPage(model, refreshKey.intValue)
                HomeScreenTabItem.INSTRUCTOR -> HomeInstructorPage(model, refreshKey.intValue)
                // The news page gets the same key as its list tick, and bottom padding equal to
                // both bars so its last items are not hidden.
                HomeScreenTabItem.NEWS -> NewsPageContent(
                    showTopBar = false,
                    extraBottomPadding = bottomTabBarHeight + bottomNavBarHeight,
                    listRefreshTick = refreshKey.intValue,
                )
            }
        }
    }
}

/**
 * One capsule tab; the selected tab gets a dark border, medium weight and darker text. labels
 * follow the order of HomeScreenTabItem.entries.
 */
@Composable
private fun TabItemContent(
    item: HomeScreenTabItem,
    shape: RoundedCornerShape,
    model: HomeViewModel,
    currentItem: HomeScreenTabItem,
    labels: List<String>,
) {
    val context = LocalContext.current
    // Selection is derived only from the tab passed in, so it always mirrors the view model rather
    // than any local tap state.
    val isSelected = currentItem == item
    val borderColor = if (isSelected) Color(0xFF202020) else Color.Transparent
    Box(
        modifier = Modifier
            .height(32.s)
            .border(width = 1.s, color = borderColor, shape = shape)
            // Only updates the view model; the highlight follows when the current tab changes.
            // Tapping the news tab once more opens the news on a page of its own.
            .clickable {
                if (isSelected && item == HomeScreenTabItem.NEWS) launchNewsActivity(context) else model.setCurrentTab(item)
            }
            .padding(horizontal = 16.s),
        contentAlignment = Alignment.Center,
    ) {
        // The text weight and colour change together with the border, so the selected capsule
        // differs in three ways.
        Text(
            text = labels[item.ordinal],
            maxLines = 1,
            style = sansCNStyle(
                fontSize = 20.fsp,
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                color = if (isSelected) Color(0xFF202020) else Color(0xFF5D5D5D),
            ),
        )
    }
}

/**
 * 时段问候 label：[5,12) 早上好 / [12,18) 下午好 / 其余 晚上好。
 */
fun homeGreetingPeriod(hour: Int): HomeGreetingPeriod = when (hour) {
    in 5..11 -> HomeGreetingPeriod.MORNING
    in 12..17 -> HomeGreetingPeriod.AFTERNOON
    else -> HomeGreetingPeriod.EVENING
}

@Composable
private fun HomeRecommendPage(model: HomeViewModel, refreshKey: Int) {
    val columnCount = 2
    val spacing = 4.s

    // Each page collects its own paging flow, held by the view model, so the pages do not share
    // list state.
    val postItems = model.recommendPostPagingFlow.collectAsLazyPagingItems()
    // The reload is skipped while the key is still 0, leaving the first load to the paging flow
    // itself.
    LaunchedEffect(refreshKey) {
        if (refreshKey > 0) postItems.refresh()
    }
    // The refresh state also counts the initial load and reloads forced by the key, so the pull
    // indicator shows for those as well, not only for pulls.
    val isRefreshing = postItems.loadState.refresh is LoadState.Loading
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { postItems.refresh() },
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(columnCount),
            modifier = Modifier.fillMaxSize().padding(horizontal = spacing),
            verticalItemSpacing = spacing,
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            // Keys come from post ids and must be unique within the grid. A null item, such as a
            // placeholder, renders nothing.
            items(
                count = postItems.itemCount,
                key = postItems.itemKey { it.id }
            ) { index ->
                val post = postItems[index] ?: return@items
                // The card reports a post id, and the whole list reloads only when that id matches
                // this card's post. Reports for any other id are ignored.
                PostWaterfallFlowCard(post, model.spaceDataSource, { postId ->
                    if (postId == post.id) postItems.refresh()
                })
            }
            // Without a span setting, this trailing spacer takes only one of the two lanes. It
            // lands wherever the staggered grid places its next item, at the end of the content.
            item {
                Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
            }
        }
    }
}

@Composable
private fun HomeActivityPage(model: HomeViewModel, refreshKey: Int) {
    val context = LocalContext.current
    val activityItems = model.recommendActivityPagingFlow.collectAsLazyPagingItems()
    // A detail page sets RESULT_OK when what the list shows changed (a contest joined); the list reloads then.
    val detailLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == android.app.Activity.RESULT_OK) activityItems.refresh()
    }
    LaunchedEffect(refreshKey) {
        if (refreshKey > 0) activityItems.refresh()
    }
    PagingListContent(
        pagingItems = activityItems,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = sectionMargin, vertical = 16.s),
        verticalArrangement = Arrangement.spacedBy(16.s),
        onRefresh = { activityItems.refresh() }
    ) {
        // Keys come from the activity id and must be unique across loaded pages, since a lazy list
        // rejects a key that is already used.
        items(
            count = activityItems.itemCount,
            key = activityItems.itemKey { it.activity.id }
        ) { index ->
            val flow = activityItems[index] ?: return@items
            // Launching through detailLauncher rather than starting the activity directly is what
            // lets the result callback above reload the list.
            ActivityFlowDetailCard(activityItem = flow, onClick = { detailLauncher.launch(activityDetailIntent(context, flow.activity)) })
        }
        // The trailing spacer keeps the last card scrollable above the bottom tab bar and the
        // navigation bar.
        item {
            Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
        }
    }
}

@Composable
private fun HomeInstructorPage(model: HomeViewModel, refreshKey: Int) {
    val context = LocalContext.current
    val instructorItems = model.recommendInstructorPagingFlow.collectAsLazyPagingItems()
    // Same rule as the other pages: the reload is forced only when the key is above zero.
    LaunchedEffect(refreshKey) {
        if (refreshKey > 0) instructorItems.refresh()
    }
    PagingListContent(
        pagingItems = instructorItems,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = sectionMargin, vertical = 16.s),
        verticalArrangement = Arrangement.spacedBy(16.s),
        onRefresh = { instructorItems.refresh() },
    ) {
        // Keys come from instructor ids. Null placeholder items are skipped without drawing
        // anything.
        items(
            count = instructorItems.itemCount,
            key = instructorItems.itemKey { it.id }
        ) { index ->
            val instructor = instructorItems[index] ?: return@items
            // The person page is opened with a plain launch and no result handling, so this list
            // is not reloaded when the user returns from it.
            UserItemCard(user = instructor, onCardClick = {
                launchPersonActivity(context, instructor.id)
            })
        }
        item {
            Spacer(modifier = Modifier.height(bottomTabBarHeight + bottomNavBarHeight))
        }
    }
}
