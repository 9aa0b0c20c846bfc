package com.tordenix.netcasttennis.activities.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardQueryKey
import com.tordenix.netcasttennis.core.model.leaderboard.NtrpLeaderboard

/**
 * 把一页排行榜数据合并进当前状态：重置时以新页为准，否则追加列表并保留已有的前三名和下一目标。
 */
fun mergeLeaderboardPage(
    current: LeaderboardUiState,
    pageData: NtrpLeaderboard,
    reset: Boolean,
    requestPage: Int,
): LeaderboardUiState {
    // On reset the new page replaces the list. Otherwise it is appended, so a second page of 20
    // after 20 rows gives 40.
    val list = if (reset) pageData.list else current.list + pageData.list
    // The top three come only from the first page loaded. Later pages keep the existing ones
    // unless none are held yet.
    val topThree = if (!reset && current.topThree.isNotEmpty()) current.topThree else pageData.topThree
    // A page without a self summary keeps the previous one, even on reset.
    val selfSummary = pageData.selfSummary ?: current.selfSummary
    // Parsed as reset ? page : (current ?: page). When appending, the page's target is used only
    // if none is held.
    val nextTarget = if (reset) pageData.nextTarget else current.nextTarget ?: pageData.nextTarget
    // Arguments are positional, so reordering LeaderboardUiState fields shifts values silently.
    // All six trailing flags reset to false.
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
 * The query key is not cached, so the caller must supply the key it belongs to.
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
