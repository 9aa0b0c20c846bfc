/*
 * Calls onLoadMore at most once per call, only when the caller's near-bottom flag is set, more
 * pages remain and no load is running.
 */
package com.tordenix.netcasttennis.activities.news

import androidx.compose.runtime.State

/**
 * 资讯列表滑动接近底部时触发分页加载。
 */
internal fun loadMoreWhenNearBottom(
    state: NewsUiState,
    onLoadMore: () -> Unit,
    isNearBottomState: State<Boolean>
) {
    if (isNearBottomState.value) {
        // hasMore 由 total 与当前列表长度共同决定；
        // isLoading 防护防止同一阈值重复触发多次请求。
        if (state.hasMore && !state.isLoading) {
            onLoadMore()
        }
    }
}
