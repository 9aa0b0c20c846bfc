/*
 * Renders the news page, either in its own activity or embedded in another screen, from the
 * uiState of a Hilt-provided NewsViewModel. NewsPageContent collects that state and places the
 * category bar above the list. Tab taps go to selectCategory, and pull-to-refresh and tick changes
 * go to retry. Scrolling near the end goes to loadMore. NewsListSection picks a loading, empty or
 * list layout from the state, and on the all tab it moves the first three items into a carousel.
 * Tapping an item hands it to openNews, which opens a video player or a web view for its
 * normalized source URL.
 */
package com.tordenix.netcasttennis.activities.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import com.tordenix.netcasttennis.activities.webview.launchWebViewActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.News
import com.tordenix.netcasttennis.core.model.space.PostVideoMeta
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import dagger.hilt.android.AndroidEntryPoint

/**
 * 资讯页面（Compose）。
 */
@AndroidEntryPoint
class NewsActivity : Hilt_NewsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Standalone mode turns on the top bar, whose back action finishes this activity,
                // and navigation-bar padding under the list, with no extra bottom padding.
                NewsPageContent(showTopBar = true)
            }
        }
    }
}

/**
 * Starts NewsActivity with an explicit intent that carries no extras.
 */
fun launchNewsActivity(context: Context) {
    context.startActivity(Intent(context, NewsActivity::class.java))
}

/**
 * Embedded use keeps showTopBar false, raises listRefreshTick to ask for a reload, and passes
 * extraBottomPadding, which is added below the last list item; model defaults to the Hilt view
 * model of the nearest ViewModelStoreOwner.
 */
@Composable
fun NewsPageContent(
    modifier: Modifier = Modifier,
    showTopBar: Boolean = false,
    listRefreshTick: Int = 0,
    extraBottomPadding: Dp = 0.s,
    model: NewsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // changes made meanwhile appear on return.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Resolved once and used both as the top bar title and as the web view title handed to
    // openNews.
    val title = stringResource(R.string.news_title)

    // The effect reruns on each new tick value, and the > 0 check skips the first composition with
    // the default 0. Example: tick 0 does nothing, 1 calls retry, 2 calls retry again.
    LaunchedEffect(listRefreshTick) {
        if (listRefreshTick > 0) {
            model.retry()
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
    ) {
        if (showTopBar) {
            // Back finishes the hosting activity; this branch only runs with showTopBar, which
            // NewsActivity sets.
            AppTextBar(title, true, onLeftClick = { (context as Activity).finish() })
        }
        // The bar stays fixed above the list; a tap only calls selectCategory, and the list
        // follows through the new state.
        NewsCategoryBar(
            selected = state.selectedCategory,
            onSelect = model::selectCategory
        )
        // weight(1f) gives the list all height left under the bars; navigation-bar insets apply
        // only in standalone mode, and embedded mode relies on extraBottomPadding instead.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .then(if (showTopBar) Modifier.navigationBarsPadding() else Modifier)
        ) {
            // Loading, retry and clicks come in as callbacks, so the list section keeps no state
            // of its own beyond scroll position.
            NewsListSection(
                state = state,
                extraBottomPadding = extraBottomPadding,
                onLoadMore = model::loadMore,
                onRetry = model::retry,
                onNewsClick = { news ->
                    openNews(context, news, title)
                }
            )
        }
    }
}

/**
 * Draws one equal-width tab per NewsCategory entry in declaration order, with a semi-bold label
 * and a visible underline for the selected one.
 */
@Composable
private fun NewsCategoryBar(
    selected: NewsCategory,
    onSelect: (NewsCategory) -> Unit
) {
    // Strings are resolved here in composable scope so that labelOf, a plain local function, can
    // choose among them.
    val allTab = stringResource(R.string.news_tab_all)
    val matchTab = stringResource(R.string.news_tab_match)
    val activityTab = stringResource(R.string.news_tab_activity)
    val interviewTab = stringResource(R.string.news_tab_interview)

    // The when is exhaustive over the enum, so a new NewsCategory entry will not compile until it
    // gets a label here.
    fun labelOf(category: NewsCategory): String = when (category) {
        NewsCategory.ALL -> allTab
        NewsCategory.MATCH -> matchTab
        NewsCategory.ACTIVITY -> activityTab
        NewsCategory.INTERVIEW -> interviewTab
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.s)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember inside the loop is tied to call position; the entry order is fixed, so each tab
        // keeps its own interaction source across recompositions.
        NewsCategory.entries.forEach { category ->
            val isSelected = category == selected
            val interactionSource = remember { MutableInteractionSource() }
            // indication = null removes the press ripple, and weight plus fillMaxSize make the
            // whole tab cell clickable, not just the label.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onSelect(category) }
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = labelOf(category),
                    style = sansCNStyle(
                        15.fsp,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        color = Color.Black
                    )
                )
                Spacer(Modifier.height(5.s))
                // The underline is always laid out and only turns transparent when unselected, so
                // labels stay at the same height whether or not they are selected.
                Box(
                    modifier = Modifier
                        .width(34.s)
                        .height(4.s)
                        .clip(RoundedCornerShape(2.s))
                        .background(if (isSelected) Color(0xFF8148DE) else Color.Transparent)
                )
            }
        }
    }
}

/**
 * Chooses a layout in this order: a centered spinner while the list is empty and a load runs, an
 * empty hint while the list is empty and no load runs, else the paged list. isError is not read
 * here, so a failed first load shows the empty hint.
 */
@Composable
private fun NewsListSection(
    state: NewsUiState,
    extraBottomPadding: Dp,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onNewsClick: (News) -> Unit
) {
    val loadingText = stringResource(R.string.common_loading)
    val emptyText = stringResource(R.string.news_empty_hint)
    // The pull indicator shows only when items are already on screen, since an empty list uses the
    // centered spinner; pulling calls retry.
    PullToRefreshBox(
        isRefreshing = state.isLoading && state.newsList.isNotEmpty(),
        onRefresh = onRetry,
        modifier = Modifier.fillMaxSize()
    ) {
        when {
            state.newsList.isEmpty() && state.isLoading -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                Spacer(Modifier.height(14.s))
                Text(
                    text = loadingText,
                    style = sansCNStyle(14.fsp, color = Color(0xFF999999))
                )
            }
            state.newsList.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = emptyText,
                    style = sansCNStyle(14.fsp, color = Color(0xFF999999))
                )
            }
            else -> {
                // The "all" tab shows its first three items in a horizontal carousel.
                val showCarousel = state.selectedCategory == NewsCategory.ALL && state.newsList.isNotEmpty()
                // Example on the all tab with 10 items: the carousel gets items 0 to 2 and the
                // column the other 7; with 2 items the carousel takes both and the column is
                // empty. Other tabs put every item in the column.
                val carouselNews = if (showCarousel) state.newsList.take(3) else emptyList()
                val listNews = if (showCarousel) state.newsList.drop(3) else state.newsList
                // The scroll state lives inside this branch, so it is created anew each time the
                // list returns after the loading or empty layout.
                val listState = rememberLazyListState()
                // Runs on first composition and on each tab change, so a newly chosen category
                // opens at its top.
                LaunchedEffect(state.selectedCategory) { listState.scrollToItem(0) }

                // True once the last visible item is within two of the end of the list.
                val shouldLoadMore by remember(listState) {
                    // derivedStateOf recomputes on every scroll but notifies readers only when the
                    // Boolean flips, so the effect below does not restart on each frame.
                    derivedStateOf {
                        val layoutInfo = listState.layoutInfo
                        val totalItemCount = layoutInfo.totalItemsCount
                        // With nothing visible the index falls back to -1, and zero items fails
                        // the totalItemCount > 0 test, so neither case triggers a load.
                        val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        // The count includes the header item and the bottom loader. Example:
                        // header, 7 news rows and the loader make 9 items at indices 0 to 8, and
                        // the flag turns true once index 7, the last news row, is visible.
                        totalItemCount > 0 && lastVisible >= totalItemCount - 2
                    }
                }

                // The effect reruns when any key changes, including when a page finishes and
                // isLoading turns false; if the end is still visible it asks for the next page at
                // once, so short pages keep loading until hasMore is false or the list fills past
                // the screen.
                LaunchedEffect(shouldLoadMore, state.hasMore, state.isLoading) {
                    if (shouldLoadMore && state.hasMore && !state.isLoading) {
                        onLoadMore()
                    }
                }
                // Bottom padding is 18.s plus extraBottomPadding, which lets the last item scroll
                // above anything the host overlays.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 18.s + extraBottomPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Exactly one header item is emitted, either the carousel or a short top
                    // spacer, so the shouldLoadMore count is the same in both cases.
                    if (carouselNews.isNotEmpty()) {
                        item(key = "news-carousel") {
                            Spacer(Modifier.height(10.s))
                            LazyRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(266.s),
                                contentPadding = PaddingValues(horizontal = sectionMargin),
                                horizontalArrangement = Arrangement.spacedBy(16.s),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Keys carry a top- prefix and fall back to the index when an id
                                // is empty; they only need to be unique within this row.
                                itemsIndexed(carouselNews, key = { index, item -> "top-${item.id.ifEmpty { index.toString() }}" }) { _, news ->
                                    NewsCarouselItem(news = news, onClick = { onNewsClick(news) })
                                }
                            }
                            Spacer(Modifier.height(18.s))
                        }
                    } else {
                        item(key = "news-top-spacer") {
                            Spacer(Modifier.height(8.s))
                        }
                    }
                    // Rows are keyed by id, or list-index when the id is empty, so keyed scroll
                    // position follows items. The gap sits inside every row after the first, so
                    // none appears above the first row.
                    itemsIndexed(listNews, key = { index, item -> item.id.ifEmpty { "list-$index" } }) { index, news ->
                        if (index > 0) Spacer(Modifier.height(10.s))
                        NewsListItem(news = news, onClick = { onNewsClick(news) })
                    }
                    // The loader row exists only while hasMore is true, and it is the last item
                    // that shouldLoadMore counts.
                    if (state.hasMore) {
                        item(key = "news-bottom-loader") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(54.s),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(strokeWidth = 2.s)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a fixed-height card with text on the left and a square cover on the right. contentWidth
 * is sectionWidth minus 168.s (124 image, 2 × 16 padding, 12 gap), so the text and the image fill
 * the padded row exactly.
 */
@Composable
private fun NewsListItem(news: News, onClick: () -> Unit) {
    val itemWidth = sectionWidth
    val imageWidth = 124.s
    val padding = 16.s
    val gap = 12.s
    val contentWidth = itemWidth - imageWidth - padding * 2 - gap
    Box(
        modifier = Modifier
            .width(itemWidth)
            .height(156.s)
            .clip(RoundedCornerShape(14.s))
            .background(Color.White)
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = padding, top = 16.s, end = padding, bottom = 15.s),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween keeps the title and summary at the top and the tag row at the bottom of
            // the card.
            Column(
                modifier = Modifier
                    .width(contentWidth)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Column {
                    Text(
                        text = news.title,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = sansCNStyle(
                            fontSize = 16.fsp,
                            lineHeight = 19.fsp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color(0xFF111111)
                        )
                    )
                    Spacer(Modifier.height(7.s))
                    Text(
                        text = news.summary,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = sansCNStyle(fontSize = 12.fsp, lineHeight = 15.fsp, color = Color(0xFF8B8B8B))
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(7.s)
                ) {
                    // newsTypeText gets the current context, and an empty result hides the tag.
                    NewsTypeTag(text = news.newsTypeText(LocalContext.current))
                    NewsSourceText(source = news.source)
                }
            }
            // size is used for both width and height, so the cover is a 124.s square.
            NewsCoverImage(news.coverImage, size = imageWidth, cornerRadius = 7.s)
        }
    }
}

/**
 * Builds a carousel card whose 266.s height matches the LazyRow height. The cover width is 310.s
 * minus 2 × 16.s padding, which gives 278.s, and its height is 162.s.
 */
@Composable
private fun NewsCarouselItem(news: News, onClick: () -> Unit) {
    val itemWidth = 310.s
    val imageHeight = 162.s
    val horizontalPadding = 16.s
    val containerWidth = itemWidth - horizontalPadding * 2
    Box(
        modifier = Modifier
            .width(itemWidth)
            .height(266.s)
            .clip(RoundedCornerShape(14.s))
            .background(Color.White)
            .clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = horizontalPadding, top = 16.s, end = horizontalPadding, bottom = 15.s)
        ) {
            AsyncImage(
                model = news.coverImage,
                contentDescription = null,
                modifier = Modifier
                    .width(containerWidth)
                    .height(imageHeight)
                    .clip(RoundedCornerShape(7.s))
                    .background(Color(0xFFE6E6E6)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(9.s))
            Text(
                text = news.title,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = sansCNStyle(
                    fontSize = 16.fsp,
                    lineHeight = 19.fsp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF111111)
                )
            )
            // The weighted spacer takes the leftover height, so the tag row sits at the card
            // bottom whether the title uses one line or two.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(7.s)
            ) {
                NewsTypeTag(text = news.newsTypeText(LocalContext.current))
                NewsSourceText(source = news.source)
            }
        }
    }
}

/**
 * Returning before emitting anything leaves no layout node, so the row's 7.s spacing is not added
 * for a missing tag.
 */
@Composable
private fun NewsTypeTag(text: String) {
    if (text.isEmpty()) return
    Box(
        modifier = Modifier
            .height(18.s)
            .clip(RoundedCornerShape(4.s))
            .border(1.s, Color(0xFFA66BFF), RoundedCornerShape(4.s))
            .padding(horizontal = 7.s),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = sansCNStyle(10.fsp, color = Color(0xFF8148DE)),
            maxLines = 1
        )
    }
}

@Composable
private fun NewsSourceText(source: String) {
    // An empty source likewise composes nothing, and a long one is cut to one line with an
    // ellipsis.
    if (source.isEmpty()) return
    Text(
        text = source,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = sansCNStyle(10.fsp, color = Color(0xFF9A9A9A))
    )
}

/**
 * Draws a size by size crop; the background shows wherever no image is drawn.
 */
@Composable
private fun NewsCoverImage(image: String, size: androidx.compose.ui.unit.Dp, cornerRadius: androidx.compose.ui.unit.Dp) {
    AsyncImage(
        model = image,
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color(0xFFE6E6E6)),
        contentScale = ContentScale.Crop
    )
}

/**
 * Ignores items whose normalizedSourceUrl is null. Video items open the player with a
 * PostVideoResult copied from empty with the URL and meta set. Other items open a web view titled
 * with the page title, not the article title.
 */
private fun openNews(context: Context, news: News, defaultTitle: String) {
    val url = news.normalizedSourceUrl() ?: return
    if (news.isVideoContent) {
        // A blank cover in the video meta is replaced by the item's list cover image before the
        // meta goes to the player.
        launchOriVideoActivity(
            context,
            OriVideoActivityParameter(
                postVideoResult = PostVideoResult.empty.copy(
                    originalVideoUrl = url,
                    originalVideoMeta = news.videoMeta.copy(cover = news.videoMeta.cover.ifBlank { news.coverImage })
                )
            )
        )
    } else {
        launchWebViewActivity(context, WebViewActivityParameter(url = url, title = defaultTitle))
    }
}
