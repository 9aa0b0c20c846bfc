/*
 * Pairs a leaderboard query key with its top-three entries and its surrounding entries.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

data class LeaderboardShareSnapshot(
    val queryKey: LeaderboardQueryKey,
    val topThree: List<LeaderboardEntry>,
    val surrounding: List<LeaderboardEntry>,
)
