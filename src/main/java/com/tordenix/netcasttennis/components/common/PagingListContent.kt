/*
 * Shows a paged list in one of three states, picked from the item count and the refresh load
 * state: a loading placeholder, an empty placeholder, or a LazyColumn. The LazyColumn holds the
 * caller's items plus a trailing row that appears while the next page loads. The empty and list
 * states both go through RefreshableContent. That helper wraps its content in PullToRefreshBox
 * only when an onRefresh callback is given. The top indicator follows user pulls only, unless
 * forceRefreshing makes it follow every paging refresh.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.tordenix.netcasttennis.components.utils.getS

/**
 * 分页列表核心组件，统一处理首次加载、下拉刷新、空态和列表渲染。
 *
 * 默认不启用下拉刷新；只有传入 [onRefresh] 时，列表和空态才会被
 * [PullToRefreshBox] 包裹。
 */
@Composable
fun <T : Any> PagingListContent(
    pagingItems: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(16.getS()),
    onRefresh: (() -> Unit)? = null,
    forceRefreshing: Boolean = false,
    loadingContent: @Composable () -> Unit = { NetworkLoadingUi() },
    emptyContent: @Composable () -> Unit = { NetworkEmptyUi() },
    content: LazyListScope.() -> Unit
) {
    // Declared above the when, so the empty branch gets this same remembered scroll state each
    // time it is shown.
    val emptyStateScrollState = rememberScrollState()

    Box(modifier = modifier) {
        when {
            // This check must come before the plain empty check. Otherwise a first load that has
            // no items yet would show the empty placeholder. Once any items exist, a refresh keeps
            // the list on screen instead of this placeholder.
            pagingItems.itemCount == 0 && pagingItems.loadState.refresh is LoadState.Loading -> {
                loadingContent()
            }

            pagingItems.itemCount == 0 -> {
                RefreshableContent(
                    items = pagingItems,
                    onRefresh = onRefresh,
                    forceRefreshing = forceRefreshing
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(
                                // 下拉刷新要求空态内容可滚动才能触发。
                                if (onRefresh != null) {
                                    Modifier.verticalScroll(emptyStateScrollState)
                                } else {
                                    Modifier
                                }
                            )
                    ) {
                        emptyContent()
                    }
                }
            }

            else -> {
                RefreshableContent(
                    items = pagingItems,
                    onRefresh = onRefresh,
                    forceRefreshing = forceRefreshing
                ) {
                    // Keyed on content and pagingItems, so LazyColumn gets the same lambda across
                    // recompositions. The append state is read inside the lambda when the list
                    // builds its items, not captured when it is remembered.
                    val lazyContent = remember<LazyListScope.() -> Unit>(content, pagingItems) {
                        {
                            content()
                            // 分页追加加载中时，在列表末尾显示加载项。
                            if (pagingItems.loadState.append is LoadState.Loading) {
                                // Added after the caller's items, so the indicator is the last row
                                // of the list.
                                item {
                                    AppendLoadingIndicator(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(70.getS())
                                    )
                                }
                            }
                        }
                    }

                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = contentPadding,
                        verticalArrangement = verticalArrangement,
                        content = lazyContent
                    )
                }
            }
        }
    }
}

@Composable
private fun <T : Any> RefreshableContent(
    items: LazyPagingItems<T>,
    onRefresh: (() -> Unit)?,
    forceRefreshing: Boolean,
    content: @Composable () -> Unit
) {
    // 状态只在显式下拉刷新时记录，非用户触发的刷新不显示顶部刷新指示器。
    val shouldShowRefreshIndicator = rememberSaveable { mutableStateOf(false) }
    val pagingIsRefreshing = items.loadState.refresh is LoadState.Loading
    // With forceRefreshing on, any paging refresh shows the indicator. Otherwise both conditions
    // are needed: for example, flag true and refresh Loading shows it, while flag false and
    // refresh Loading does not.
    val isRefreshing = if (forceRefreshing) {
        pagingIsRefreshing
    } else {
        shouldShowRefreshIndicator.value && pagingIsRefreshing
    }

    // Paging 刷新完成后结束指示器。
    if (!pagingIsRefreshing && shouldShowRefreshIndicator.value) {
        // Cleared during composition once paging leaves Loading. This stops a later refresh the
        // user did not start from reusing the old pull flag.
        shouldShowRefreshIndicator.value = false
    }

    // With no callback the content is shown bare. The flag can never turn true here, because only
    // refreshAction sets it.
    if (onRefresh == null) {
        content()
        return
    }

    // Sets the flag before calling onRefresh, so the refresh that follows is treated as started by
    // the user and shows the indicator.
    val refreshAction = remember(onRefresh, shouldShowRefreshIndicator) {
        {
            shouldShowRefreshIndicator.value = true
            onRefresh()
        }
    }

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = refreshAction,
        modifier = Modifier.fillMaxSize()
    ) {
        content()
    }
}
