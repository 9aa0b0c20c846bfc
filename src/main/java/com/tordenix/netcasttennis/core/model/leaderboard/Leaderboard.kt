/*
 * Prepares a shared leaderboard card: its title resource, the viewer's nearby rows, the pages that
 * hold those rows, and the viewer's own row.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

import com.tordenix.netcasttennis.R

fun LeaderboardShareSnapshot.boardTitleRes(): Int {
    return when {
        queryKey.scope == LeaderboardScope.FRIEND &&
            queryKey.metric == LeaderboardMetric.PROGRESS -> R.string.leaderboard_share_friend_progress
        queryKey.scope == LeaderboardScope.FRIEND -> R.string.leaderboard_share_friend_rating
        else -> R.string.leaderboard_share_global_rating
    }
}

/**
 * Keeps one row above the viewer and up to three below, matching the viewer by id or isSelf; self
 * at index 5 of 10 rows gives indices 4..8, and self at index 0 gives 0..3.
 */
fun surroundingShareEntries(list: List<LeaderboardEntry>, selfUserId: String?): List<LeaderboardEntry> {
    if (selfUserId.isNullOrBlank()) return emptyList()
    val selfIndex = list.indexOfFirst { it.userId == selfUserId || it.isSelf }
    if (selfIndex < 0) return emptyList()
    val start = (selfIndex - 1).coerceAtLeast(0)
    val end = (selfIndex + 3).coerceAtMost(list.lastIndex) + 1
    return list.subList(start, end)
}

fun pageRangeForSurrounding(selfPosition: Int, pageSize: Int): IntRange {
    // Positions are 1-based; with pageSize 20, position 20 gives pages 1..2 and position 1 gives
    // 1..1.
    val start = ((selfPosition - 1).coerceAtLeast(1) - 1) / pageSize + 1
    val end = (selfPosition + 2) / pageSize + 1
    return start..end
}

fun LeaderboardSelfSummary.toShareEntry(): LeaderboardEntry? {
    if (!hasScore) return null
    return LeaderboardEntry(
        rankNo = rankNo ?: 0,
        positionNo = positionNo ?: 0,
        userId = userId,
        nickname = nickname,
        avatar = avatar,
        gender = gender,
        ntrpScore = ntrpScore,
        ntrpDelta = ntrpDelta,
        rankChange = rankChange,
        isSelf = true
    )
}
