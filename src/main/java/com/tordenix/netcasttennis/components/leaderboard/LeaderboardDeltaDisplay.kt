/*
 * Formatted change label plus flags for rise, fall or no change.
 */
package com.tordenix.netcasttennis.components.leaderboard

data class LeaderboardDeltaDisplay(
    val text: String,
    val isPositive: Boolean,
    val isNegative: Boolean,
    val isEmpty: Boolean,
)
