/*
 * Holds one snapshot of leaderboard data: the week start, top three, ranked list, the user's
 * summary and next target, page, total and a generating flag, each with an empty default.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardNextTarget
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardSelfSummary

data class LeaderboardPageCache(
    val weekStart: String = "",
    val topThree: List<LeaderboardEntry> = emptyList(),
    val list: List<LeaderboardEntry> = emptyList(),
    val selfSummary: LeaderboardSelfSummary? = null,
    val nextTarget: LeaderboardNextTarget? = null,
    val page: Int = 0,
    val total: Int = 0,
    val isGenerating: Boolean = false
)
