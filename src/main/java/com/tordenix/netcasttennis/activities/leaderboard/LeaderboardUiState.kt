/*
 * Holds one immutable snapshot of the leaderboard screen, with derived flags recomputed from the
 * stored fields on each read. The loading, refresh, paging and error flags are kept apart so the
 * empty check can rule out every pending or failed state.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardMetric
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardNextTarget
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardQueryKey
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardScope
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardSelfSummary

data class LeaderboardUiState(
    val queryKey: LeaderboardQueryKey = LeaderboardQueryKey(),
    val weekStart: String = "",
    val topThree: List<LeaderboardEntry> = emptyList(),
    val list: List<LeaderboardEntry> = emptyList(),
    val selfSummary: LeaderboardSelfSummary? = null,
    val nextTarget: LeaderboardNextTarget? = null,
    val page: Int = 0,
    val total: Int = 0,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isError: Boolean = false,
    val loadMoreError: Boolean = false,
    val isGenerating: Boolean = false,
) {
    /**
     * True while fewer entries are loaded than the total; 20 of 45 means another page exists,
     * while total 0 gives false.
     */
    val hasMore: Boolean
        get() = list.size < total

    /**
     * Counts as empty only when nothing is loading, refreshing, failing or generating.
     */
    val isEmpty: Boolean
        get() = !isLoading && !isRefreshing && !isError && !isGenerating && list.isEmpty()

    val hasNoProgressData: Boolean
        get() = queryKey.metric == LeaderboardMetric.PROGRESS && isEmpty

    val showsFriendTarget: Boolean
        get() = queryKey.scope == LeaderboardScope.FRIEND && nextTarget != null

    val showsGlobalSelf: Boolean
        get() = queryKey.scope == LeaderboardScope.GLOBAL && selfSummary != null

    /**
     * Only friend scope with a target or global scope with a self summary shows the card.
     */
    val showsBottomCard: Boolean
        get() = showsFriendTarget || showsGlobalSelf
}
