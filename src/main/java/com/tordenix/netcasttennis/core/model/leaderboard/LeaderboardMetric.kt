/*
 * Ranking metrics, each mapped to its string value for the API.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

enum class LeaderboardMetric(val apiValue: String) {
    RATING("rating"),
    PROGRESS("progress")
}
