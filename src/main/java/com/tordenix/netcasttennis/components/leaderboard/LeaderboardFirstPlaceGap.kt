/*
 * Names the first-place player and how far this player's score trails.
 */
package com.tordenix.netcasttennis.components.leaderboard

data class LeaderboardFirstPlaceGap(
    val nickname: String,
    val scoreGap: Double,
)
