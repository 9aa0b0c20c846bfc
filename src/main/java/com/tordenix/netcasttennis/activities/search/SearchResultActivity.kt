/*
 * Opens a search screen whose keyword and starting tab come from intent extras, and shows user and
 * post results in a two-page pager. The activity parses the extras and passes them to
 * SearchResultScreen, which seeds the view model through setInitialParams and keeps the pager page
 * and the view model's selected tab in step in both directions. A search field shows the view
 * model's editable keyword and calls submitSearch from the keyboard's Search action. Each page
 * reads its own committed keyword and a paging flow from the view model: page 0 is a user list and
 * page 1 is a two-column staggered post grid.
 */
package com.tordenix.netcasttennis.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomInput
import com.tordenix.netcasttennis.components.common.UserAccountItem
import com.tordenix.netcasttennis.components.space.PostWaterfallFlowCard
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Marked as a Hilt entry point so that hiltViewModel inside the composed content can obtain
 * SearchResultViewModel from this activity.
 */
@AndroidEntryPoint
class SearchResultActivity : Hilt_SearchResultActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      NetcastTennisTheme {
        val activity = this
        // remember keyed on the activity keeps the same finish lambda across recompositions, so
        // SearchResultScreen receives an unchanged onFinish.
        val onBack = remember(activity) { { activity.finish() } }
        // These literal keys must stay equal to KEY_SEARCH_KEYWORD and KEY_SEARCH_TAB below; a
        // missing keyword becomes an empty string rather than null.
        val keyword = intent.getStringExtra("search_keyword").orEmpty()
        // Unknown or missing tab names fall back to the user tab
        val selectedTab =
            intent
                .getStringExtra("search_tab")
                ?.runCatching { SearchResultTab.valueOf(this) }
                ?.getOrNull()
                ?: SearchResultTab.USER

        // The tab is matched by its exact enum name, so "POST" selects the post tab, while "post"
        // or any other text makes valueOf throw, and that falls back to USER.
        SearchResultScreen(
            onFinish = onBack,
            initialKeyword = keyword,
            initialTab = selectedTab,
        )
      }
    }
  }
}

/**
 * Shared by createSearchResultIntent, which writes these extras, and onCreate, which reads them.
 */
const val KEY_SEARCH_KEYWORD = "search_keyword"
const val KEY_SEARCH_TAB = "search_tab"

/**
 * With the defaults, the screen opens with an empty keyword on the user tab.
 */
fun launchSearchResultActivity(
    context: Context,
    keyword: String = "",
    tab: SearchResultTab = SearchResultTab.USER
) {
    context.startActivity(createSearchResultIntent(context, keyword, tab))
}

fun createSearchResultIntent(
    context: Context,
    keyword: String,
    tab: SearchResultTab
): Intent = Intent(context, SearchResultActivity::class.java).apply {
    putExtra(KEY_SEARCH_KEYWORD, keyword)
    // The tab is stored as its enum name so that valueOf in onCreate can turn it back into the
    // same constant.
    putExtra(KEY_SEARCH_TAB, tab.name)
}

/**
 * The screen composable: its parameters only seed the view model, and from then on the keyword and
 * results come from the view model's flows.
 */
@Composable
fun SearchResultScreen(
    onFinish: () -> Unit,
    initialKeyword: String,
    initialTab: SearchResultTab,
    viewModel: SearchResultViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // USER maps to page 0 and every other tab maps to page 1, which matches the two pages declared
    // on the next line.
    val initialPageIndex = if (initialTab == SearchResultTab.USER) 0 else 1
    val pagerState = rememberPagerState(initialPage = initialPageIndex) { 2 }
    // The highlighted tab is derived from the pager rather than from the view model, so the tab
    // bar follows swipes straight away.
    val currentTab = if (pagerState.currentPage == 0) SearchResultTab.USER else SearchResultTab.POST

    // Keyed on both parameters, so setInitialParams runs on first composition and again only when
    // the keyword or tab passed in changes, not on every recomposition.
    LaunchedEffect(initialKeyword, initialTab) {
        viewModel.setInitialParams(initialKeyword, initialTab)
    }
    // snapshotFlow emits the current page and then each later change, and each emission is
    // reported as a tab, so swiping between pages updates the view model; the collector restarts
    // only if the pagerState instance changes.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            viewModel.onTabSelected(if (page == 0) SearchResultTab.USER else SearchResultTab.POST)
        }
    }

    val currentKeyword by viewModel.currentKeyword.collectAsStateWithLifecycle()
    // Each page receives its own committed keyword, separate from the text being edited, and the
    // content composables use it only to choose between the hint and the result states.
    val committedUserKeyword by viewModel.committedUserKeyword.collectAsStateWithLifecycle()
    val committedPostKeyword by viewModel.committedPostKeyword.collectAsStateWithLifecycle()
    // Both paging flows are collected here, at screen level, whichever page is visible, so each
    // page keeps its loaded items while the user swipes between them.
    val userPagingItems = viewModel.searchUserPagingFlow.collectAsLazyPagingItems()
    val postPagingItems = viewModel.searchPostPagingFlow.collectAsLazyPagingItems()

    // The hint string serves both as the field's placeholder and as the message a page shows while
    // its committed keyword is blank.
    val searchHint = stringResource(R.string.search_keyword_hint)
    val tabUserText = stringResource(R.string.search_tab_user)
    val tabPostText = stringResource(R.string.search_tab_post)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .navigationBarsPadding()
    ) {
        // Reserves the height getTopBarHeight reports, so the search row starts below the top bar
        // area.
        Spacer(modifier = Modifier.height(getTopBarHeight(context)))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(60))
                .padding(horizontal = sectionMargin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow has a clickable area with no indication, so tapping it calls onFinish
            // without a ripple.
            Box(
                modifier = Modifier
                    .size(getS(24))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onFinish() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.left_arrow_black_icon),
                    contentDescription = null,
                    modifier = Modifier.size(getS(24))
                )
            }
            Spacer(modifier = Modifier.width(getS(12)))
            // weight(1f) lets the search box take whatever row width is left after the 24-unit
            // arrow and the 12-unit gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(getS(38))
                    .background(
                        color = Color(0xFFF7F7F7),
                        shape = RoundedCornerShape(getS(19))
                    )
                    .padding(horizontal = getS(16)),
                contentAlignment = Alignment.CenterStart
            ) {
                // The field is driven by currentKeyword: each edit goes to updateCurrentKeyword,
                // and only the keyboard's Search action calls submitSearch.
                CustomInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = currentKeyword,
                    onValueChange = { viewModel.updateCurrentKeyword(it) },
                    placeholder = searchHint,
                    textStyle = sansCNStyle(getFsp(14)).copy(color = Color.Black),
                    placeholderStyle = sansCNStyle(getFsp(14)).copy(color = Color(0xFF999999)),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { viewModel.submitSearch() }),
                    singleLine = true
                )
            }
        }

        // Needed because animateScrollToPage suspends, while the tab bar's click callback is a
        // plain function.
        val coroutineScope = rememberCoroutineScope()
        SearchResultTabBar(
            selectedTab = currentTab,
            userTabText = tabUserText,
            postTabText = tabPostText,
            onTabSelected = { tab ->
                viewModel.onTabSelected(tab)
                coroutineScope.launch {
                    // Uses the same tab-to-page mapping as scrollPagerToTab.
                    pagerState.animateScrollToPage(if (tab == SearchResultTab.USER) 0 else 1)
                }
            }
        )

        Spacer(modifier = Modifier.height(getS(4)))

        // The pager declares two pages, so only page indices 0 and 1 reach this when.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
                0 -> SearchUserListContent(
                    keyword = committedUserKeyword,
                    pagingItems = userPagingItems,
                    defaultHint = searchHint
                )
                // The view model is passed down so that each post card can use its
                // spaceDataSource.
                1 -> SearchPostGridContent(
                    keyword = committedPostKeyword,
                    pagingItems = postPagingItems,
                    model = viewModel,
                    defaultHint = searchHint
                )
            }
        }
    }
}

/**
 * Draws the USER and POST labels in a fixed order; the selected one is semibold and darker, with a
 * 24-by-3 purple bar beneath it.
 */
@Composable
private fun SearchResultTabBar(
    selectedTab: SearchResultTab,
    userTabText: String,
    postTabText: String,
    onTabSelected: (SearchResultTab) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = sectionMargin)
            .height(getS(44)),
        horizontalArrangement = Arrangement.spacedBy(getS(32)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        listOf(
            SearchResultTab.USER to userTabText,
            SearchResultTab.POST to postTabText
        ).forEach { (tab, text) ->
            val isSelected = selectedTab == tab
            Column(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onTabSelected(tab) }
                    .height(getS(44)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = text,
                    style = sansCNStyle(
                        fontSize = getFsp(16),
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                    ).copy(color = if (isSelected) Color(0xFF202020) else Color(0xFF5D5D5D))
                )
                // Below the text, the selected tab has a 5 spacer plus a 3 bar, and the unselected
                // tab has an 8 spacer (all in getS units), so both columns keep the same layout
                // height.
                if (isSelected) {
                    Spacer(modifier = Modifier.height(getS(5)))
                    Box(
                        modifier = Modifier
                            .width(getS(24))
                            .height(getS(3))
                            .background(Color(0xFF8148DE))
                    )
                } else {
                    Spacer(modifier = Modifier.height(getS(8)))
                }
            }
        }
    }
}

/**
 * The when picks the first matching case: a blank keyword shows the hint; no items with refresh
 * Loading shows a spinner; no items otherwise, including a failed refresh, shows the no-result
 * text; anything else shows the list.
 */
@Composable
private fun SearchUserListContent(
    keyword: String,
    pagingItems: LazyPagingItems<User>,
    defaultHint: String
) {
    when {
        keyword.isBlank() -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = defaultHint,
                style = sansCNStyle().copy(color = Color(0xFF999999))
            )
        }

        // Requiring zero items means a refresh that starts while results are already on screen
        // keeps the list visible instead of swapping in the spinner.
        pagingItems.itemCount == 0 && pagingItems.loadState.refresh is LoadState.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.height(getS(16)))
                Text(
                    text = stringResource(R.string.common_loading),
                    style = sansCNStyle().copy(color = Color(0xFF999999))
                )
            }
        }

        pagingItems.itemCount == 0 && pagingItems.loadState.refresh !is LoadState.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.search_no_result),
                style = sansCNStyle().copy(color = Color(0xFF999999))
            )
        }

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Items are keyed by user id; LazyColumn throws if two loaded items share a key, so
            // ids must be unique across pages.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.id }
            ) { index ->
                val item = pagingItems[index] ?: return@items
                UserAccountItem(user = item)
            }
        }
    }
}

@Composable
private fun SearchPostGridContent(
    keyword: String,
    pagingItems: LazyPagingItems<Post>,
    model: SearchResultViewModel,
    defaultHint: String
) {
    // Grid spacing scales with screen width against a 375 dp reference: a 375 dp screen gives 4 dp
    // and a 412 dp screen about 4.39 dp, used for the outer padding, the row gap and the column
    // gap.
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val horizontalSpacing = (4 * (screenWidthDp / 375f)).dp

    // Uses the same four-way state choice as the user list, in the same order.
    when {
        keyword.isBlank() -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = defaultHint,
                style = sansCNStyle().copy(color = Color(0xFF999999))
            )
        }

        pagingItems.itemCount == 0 && pagingItems.loadState.refresh is LoadState.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.height(getS(16)))
                Text(
                    text = stringResource(R.string.common_loading),
                    style = sansCNStyle().copy(color = Color(0xFF999999))
                )
            }
        }

        pagingItems.itemCount == 0 && pagingItems.loadState.refresh !is LoadState.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.search_no_result),
                style = sansCNStyle().copy(color = Color(0xFF999999))
            )
        }

        else -> LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = horizontalSpacing),
            verticalItemSpacing = horizontalSpacing,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
        ) {
            // Posts are keyed by id, so the same uniqueness rule as the user list applies here.
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.id }
            ) { index ->
                val item = pagingItems[index] ?: return@items
                PostWaterfallFlowCard(
                    post = item,
                    spaceDataSource = model.spaceDataSource,
                    onPostCreated = { deletedPostId ->
                        if (deletedPostId == item.id) {
                            pagingItems.refresh()
                        }
                    }
                )
            }
        }
    }
}
