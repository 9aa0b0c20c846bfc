/*
 * Drives the leaderboard screen: one StateFlow of LeaderboardUiState is rebuilt from paged
 * getNtrpRankList results, keyed by a normalized LeaderboardQueryKey. Switching scope, metric or
 * gender first saves the visible state into an in-memory per-key cache, then either restores that
 * key's cache or resets the state and reloads page 1. A version counter lets a late response from
 * an earlier key or reload be dropped instead of overwriting newer state. Sharing works from a
 * snapshot of the current state, fetching extra pages only when the user's own neighbours are not
 * already loaded.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardGender
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardMetric
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardNotGeneratedException
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardQueryKey
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardScope
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardShareSnapshot
import com.tordenix.netcasttennis.core.model.leaderboard.NtrpLeaderboard
import com.tordenix.netcasttennis.core.model.leaderboard.pageRangeForSurrounding
import com.tordenix.netcasttennis.core.model.leaderboard.surroundingShareEntries
import com.tordenix.netcasttennis.core.model.leaderboard.toShareEntry
import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSource
import com.tordenix.netcasttennis.core.net.req.leaderboard.GetNtrpRankListReq

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 排行榜页面 ViewModel。
 *
 * 职责：
 * - 以 queryKey 记录当前周期、指标、性别，切换即重载首页。
 * - 为每个查询条件缓存页面数据，切换回来时复用。
 * - 榜单尚未生成时切为「生成中」提示；其他读错误则按分页与缓存规则展示错误。
 * - 分享时按本人排名拉取所在的相邻分页，本地推导本人上下条目。
 *
 * @property leaderboardDataSource 排行榜数据源。
 */
@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val leaderboardDataSource: LeaderboardDataSource
) : ViewModel() {

    companion object {
        /** 分页大小 */
        const val PAGE_SIZE = 50
        private const val TAG = "LeaderboardViewModel"
    }

    /**
     * Only this class writes the flow; the UI reads the read-only view exposed below.
     */
    private val _uiState = MutableStateFlow(LeaderboardUiState())
    val uiState: StateFlow<LeaderboardUiState> = _uiState.asStateFlow()

    /**
     * Holds one saved state per query key. It is written when leaving a key and after each
     * successful or not-generated response, so returning to a key can skip the network.
     */
    private val pageCache = mutableMapOf<LeaderboardQueryKey, LeaderboardPageCache>()
    /**
     * Incremented on every reset load and every cache restore. A coroutine captures it at launch
     * and applies its result only if it is still equal, so responses from an abandoned request are
     * ignored.
     */
    private var loadVersion = 0

    init {
        // 创建时即加载默认查询条件的首页。
        load(reset = true)
    }

    /** 切换榜单周期。 */
    fun selectScope(scope: LeaderboardScope) {
        // normalized() runs before applyQueryKey compares keys, so two keys that normalize to the
        // same value count as no change.
        applyQueryKey(_uiState.value.queryKey.copy(scope = scope).normalized())
    }

    /** 切换排名指标。 */
    fun selectMetric(metric: LeaderboardMetric) {
        val currentQueryKey = _uiState.value.queryKey
        // PROGRESS cannot be selected while the scope is GLOBAL; the call returns without touching
        // state.
        if (currentQueryKey.scope == LeaderboardScope.GLOBAL && metric == LeaderboardMetric.PROGRESS) {
            return
        }
        applyQueryKey(currentQueryKey.copy(metric = metric).normalized())
    }

    /** 切换性别分榜。 */
    fun selectGender(gender: LeaderboardGender) {
        applyQueryKey(_uiState.value.queryKey.copy(gender = gender).normalized())
    }

    /** 加载更多（请求下一页）。 */
    fun loadMore() {
        val currentState = _uiState.value
        // Ignored while any load is in flight or after the last page, so a list that scrolls fast
        // cannot request the same next page twice.
        if (currentState.isLoading || currentState.isRefreshing || currentState.isLoadingMore || !currentState.hasMore) {
            return
        }

        load(reset = false)
    }

    /** 重试当前查询条件。 */
    fun retry() {
        load(reset = true)
    }

    /**
     * 准备分享快照并回调；状态不可用或没有榜单数据时回调 null。
     */
    fun prepareShareSnapshot(onReady: (LeaderboardShareSnapshot?) -> Unit) {
        val snapshotState = _uiState.value
        // Share is refused while the board is generating, on first load or after an error, because
        // topThree and list may be empty or stale then.
        if (snapshotState.isGenerating || snapshotState.isLoading || snapshotState.isError) {
            onReady(null)
            return
        }
        if (snapshotState.topThree.isEmpty() && snapshotState.list.isEmpty()) {
            onReady(null)
            return
        }

        // The callback runs on viewModelScope's main dispatcher, possibly after page requests, and
        // is dropped if the ViewModel is cleared first.
        viewModelScope.launch {
            onReady(loadShareSnapshot(snapshotState))
        }
    }

    /**
     * 组装分享快照：
     * - 能从当前已加载数据推导出本人上下条目时，直接使用；
     * - 否则在本人有排名位置时请求其所在的相邻分页，再按本地规则推导上下条目；
     * - 若拉取失败或仍无结果，则退化为本人卡（本人有排名时）。
     */
    private suspend fun loadShareSnapshot(state: LeaderboardUiState): LeaderboardShareSnapshot {
        val selfUserId = state.selfSummary?.userId
        // 0 means there is no position; the fetch branch below requires a position greater than 0.
        val selfPosition = state.selfSummary?.positionNo ?: 0
        val currentPageShareEntries = surroundingShareEntries(
            list = state.list,
            selfUserId = selfUserId
        )

        // Tries three sources in order: rows already in the loaded list, then pages fetched around
        // the user's position, then a single card for the user when the summary has a rank.
        val shareEntries = when {
            currentPageShareEntries.isNotEmpty() -> currentPageShareEntries
            !selfUserId.isNullOrBlank() && selfPosition > 0 -> {
                val collectedEntries = fetchSurroundingPages(
                    state = state,
                    selfUserId = selfUserId,
                    selfPosition = selfPosition
                )
                if (collectedEntries.isNotEmpty()) {
                    collectedEntries
                } else {
                    // Also reached when any page fetch fails. In that case the snapshot falls back
                    // to the user's own card, or to no entries.
                    listOfNotNull(state.selfSummary?.takeIf { it.hasRank }?.toShareEntry())
                }
            }
            else -> listOfNotNull(state.selfSummary?.takeIf { it.hasRank }?.toShareEntry())
        }

        // topThree and queryKey come from the state captured when sharing was requested, not from
        // any later state.
        return LeaderboardShareSnapshot(
            queryKey = state.queryKey,
            topThree = state.topThree,
            surrounding = shareEntries
        )
    }

    private suspend fun fetchSurroundingPages(
        state: LeaderboardUiState,
        selfUserId: String,
        selfPosition: Int
    ): List<LeaderboardEntry> {
        val queryKey = state.queryKey.normalized()
        val targetEntries = ArrayList<LeaderboardEntry>()
        // Page numbers come from selfPosition and PAGE_SIZE; the fetched pages are the ones that
        // hold the user's row and its neighbours.
        val pageRange = pageRangeForSurrounding(selfPosition = selfPosition, pageSize = PAGE_SIZE)

        // Pages are fetched one at a time in range order, so targetEntries keeps rank order for
        // surroundingShareEntries.
        for (page in pageRange) {
            val pageResult = leaderboardDataSource.getNtrpRankList(
                GetNtrpRankListReq(
                    scope = queryKey.scope.apiValue,
                    metric = queryKey.metric.apiValue,
                    gender = queryKey.gender.apiValue,
                    pageNum = page,
                    pageSize = PAGE_SIZE
                )
            )

            // One failed page discards everything collected so far; a partial neighbourhood is
            // never returned.
            val pageLeaderboard = pageResult.getOrNull() ?: return emptyList()
            targetEntries += pageLeaderboard.list
            if (page == pageRange.last) {
                return surroundingShareEntries(
                    list = targetEntries,
                    selfUserId = selfUserId
                )
            }
        }

        return surroundingShareEntries(
            list = targetEntries,
            selfUserId = selfUserId
        )
    }

    /**
     * 切换榜单条件：先缓存当前状态，再尝试复用目标查询条件的缓存。
     */
    private fun applyQueryKey(queryKey: LeaderboardQueryKey) {
        val normalizedQueryKey = queryKey.normalized()
        val currentState = _uiState.value
        // Reselecting the active key keeps the current state and starts no reload.
        if (currentState.queryKey == normalizedQueryKey) {
            return
        }

        // The outgoing key is saved even mid-load, so its flags are dropped by toCache and its
        // rows stay reusable.
        pageCache[currentState.queryKey] = currentState.toCache()
        val cached = pageCache[normalizedQueryKey]
        // Only caches with rows or a loaded page count. A generating cache has page 0 and an empty
        // list, so revisiting it triggers a fresh load, which can find the board generated.
        if (cached != null && (cached.list.isNotEmpty() || cached.page > 0)) {
            // Invalidates any request still in flight for the key being left.
            loadVersion += 1
            _uiState.value = cached.toUiState(normalizedQueryKey)
            return
        }

        // 首次访问该查询条件时，先切出空态骨架，再触发首屏拉取。
        _uiState.value = LeaderboardUiState(queryKey = normalizedQueryKey)
        // The state is blank here, so hasVisibleCache is false and load shows the full-screen
        // loading state, not a refresh.
        load(reset = true)
    }

    /**
     * 按当前查询条件加载数据。
     */
    private fun load(reset: Boolean) {
        val currentState = _uiState.value
        val queryKey = currentState.queryKey.normalized()
        // A reset skips these guards and wins over an in-flight request through the version bump
        // below.
        if (currentState.isLoading && !reset) return
        if (currentState.isRefreshing && !reset) return
        if (currentState.isLoadingMore && !reset) return
        if (!reset && !currentState.hasMore) return

        if (reset) {
            loadVersion += 1
        }

        // Reset always restarts at page 1. Otherwise the next page follows the last loaded one,
        // for example page 3 loaded gives a request for page 4.
        val targetPage = if (reset) 1 else currentState.page + 1
        val currentVersion = loadVersion
        // When rows or a generating notice are on screen, the reload is a silent refresh that
        // keeps them until the response arrives. Otherwise it shows isLoading on an empty state.
        val hasVisibleCache = currentState.list.isNotEmpty() || currentState.page > 0 || currentState.isGenerating

        _uiState.update {
            if (reset) {
                val loadingState = it.copy(
                    queryKey = queryKey,
                    isLoading = !hasVisibleCache,
                    isRefreshing = hasVisibleCache,
                    isLoadingMore = false,
                    isError = false
                )
                // Without visible data every content field is cleared, so nothing from an earlier
                // period shows under the loading indicator.
                loadingState.copy(
                    weekStart = if (hasVisibleCache) it.weekStart else "",
                    topThree = if (hasVisibleCache) it.topThree else emptyList(),
                    list = if (hasVisibleCache) it.list else emptyList(),
                    selfSummary = if (hasVisibleCache) it.selfSummary else null,
                    nextTarget = if (hasVisibleCache) it.nextTarget else null,
                    page = if (hasVisibleCache) it.page else 0,
                    total = if (hasVisibleCache) it.total else 0,
                    isGenerating = if (hasVisibleCache) it.isGenerating else false
                )
            } else {
                // isLoadingMore is set while a page is in flight, so repeated loadMore calls stop
                // at the guard.
                it.copy(isLoadingMore = true)
            }
        }

        viewModelScope.launch {
            val result = leaderboardDataSource.getNtrpRankList(
                GetNtrpRankListReq(
                    scope = queryKey.scope.apiValue,
                    metric = queryKey.metric.apiValue,
                    gender = queryKey.gender.apiValue,
                    pageNum = targetPage,
                    pageSize = PAGE_SIZE
                )
            )

            val latestState = _uiState.value
            // Drops the result if a newer reset or a cache restore bumped loadVersion, or if the
            // key changed, while the request was in flight.
            if (currentVersion != loadVersion || latestState.queryKey != queryKey) {
                return@launch
            }

            result.fold(
                onSuccess = { leaderboard ->
                    val mergedState = mergeLeaderboardPage(
                        current = latestState,
                        pageData = leaderboard,
                        reset = reset,
                        requestPage = targetPage
                    )
                    pageCache[queryKey] = mergedState.toCache()
                    _uiState.value = mergedState
                },
                onFailure = { error ->
                    when (error) {
                        is LeaderboardNotGeneratedException -> {
                            // 榜单尚未生成，切生成中提示；丢弃可能残留的旧期数据，翻页记账清零。
                            val generatingState = latestState.copy(
                                weekStart = "",
                                topThree = emptyList(),
                                list = emptyList(),
                                selfSummary = null,
                                nextTarget = null,
                                page = 0,
                                total = 0,
                                isLoading = false,
                                isRefreshing = false,
                                isLoadingMore = false,
                                isError = false,
                                isGenerating = true
                            )
                            // Cached as generating with page 0, which applyQueryKey treats as not
                            // reusable.
                            pageCache[queryKey] = generatingState.toCache()
                            _uiState.value = generatingState
                        }
                        else -> {
                            Log.e(TAG, "getNtrpRankList failed: ${error.message}")
                            // isError is set only when a reset ends with no rows to show. A failed
                            // refresh keeps the old rows with no error, and a failed next page
                            // leaves page unchanged so loadMore asks for the same page again.
                            _uiState.update {
                                // A failed refresh keeps the rows on screen. A failed next page
                                // shows the retry row through loadMoreError = true.
                                it.copy(
                                    isLoading = false,
                                    isRefreshing = false,
                                    isLoadingMore = false,
                                    // 首页保持原状（无感刷新失败不打扰），分页恢复可重试状态。
                                    isError = reset && it.list.isEmpty(),
                                    loadMoreError = !reset
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * 把一页排行榜数据合并进当前状态：重置时以新页为准，否则追加列表并保留已有的前三名和下一目标。
 */
fun mergeLeaderboardPage(
    current: LeaderboardUiState,
    pageData: NtrpLeaderboard,
    reset: Boolean,
    requestPage: Int,
): LeaderboardUiState {
    // Appending is not deduplicated. With 50 rows loaded, page 2 adds 50 more for 100 in total.
    val list = if (reset) pageData.list else current.list + pageData.list
    // Later pages keep the podium from page 1 unless it was empty.
    val topThree = if (!reset && current.topThree.isNotEmpty()) current.topThree else pageData.topThree
    // A page without a summary keeps the earlier one rather than clearing it.
    val selfSummary = pageData.selfSummary ?: current.selfSummary
    // On append, the existing nextTarget is kept and the page's value is used only when none
    // exists yet.
    val nextTarget = if (reset) pageData.nextTarget else current.nextTarget ?: pageData.nextTarget
    // The arguments are positional, so they depend on LeaderboardUiState's declaration order. page
    // becomes requestPage and total the server total, and the six trailing false values reset
    // every flag declared after total.
    return current.copy(
        current.queryKey,
        pageData.weekStart,
        topThree,
        list,
        selfSummary,
        nextTarget,
        requestPage,
        pageData.total,
        false,
        false,
        false,
        false,
        false,
        false,
    )
}

/**
 * Keeps content and paging only. The query key is the map key, and the loading and error flags are
 * left out so a restored state never shows a spinner for a request that is gone.
 */
private fun LeaderboardUiState.toCache(): LeaderboardPageCache =
    LeaderboardPageCache(
        weekStart,
        topThree,
        list,
        selfSummary,
        nextTarget,
        page,
        total,
        isGenerating,
    )

/**
 * Flags not passed take the LeaderboardUiState defaults, so a restored page starts idle with no
 * error.
 */
private fun LeaderboardPageCache.toUiState(queryKey: LeaderboardQueryKey): LeaderboardUiState =
    LeaderboardUiState(
        queryKey = queryKey,
        weekStart = weekStart,
        topThree = topThree,
        list = list,
        selfSummary = selfSummary,
        nextTarget = nextTarget,
        page = page,
        total = total,
        isGenerating = isGenerating,
    )
