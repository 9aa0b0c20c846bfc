/*
 * Identifies a leaderboard query by scope, metric and gender, defaulting to FRIEND, RATING and
 * ALL.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

data class LeaderboardQueryKey(
    val scope: LeaderboardScope = LeaderboardScope.FRIEND,
    val metric: LeaderboardMetric = LeaderboardMetric.RATING,
    val gender: LeaderboardGender = LeaderboardGender.ALL,
) {
    /**
     * GLOBAL with PROGRESS becomes GLOBAL with RATING and keeps its gender; any other key returns
     * this same instance.
     */
    fun normalized(): LeaderboardQueryKey =
        if (scope == LeaderboardScope.GLOBAL && metric == LeaderboardMetric.PROGRESS) {
            copy(metric = LeaderboardMetric.RATING)
        } else {
            this
        }
}
