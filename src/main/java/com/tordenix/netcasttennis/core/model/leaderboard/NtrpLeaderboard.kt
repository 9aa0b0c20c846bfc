/*
 * Models one leaderboard response, with ranked entries in topThree and list plus an optional self
 * summary and next target, decoded from JSON whose snake_case keys map through SerialName.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes, yielding an empty
 * string, zero, an empty list or null.
 */
@Serializable
data class NtrpLeaderboard(
    @SerialName("week_start")
    val weekStart: String = "",
    val scope: String = "",
    val metric: String = "",
    val gender: Int = 0,
    val total: Int = 0,
    @SerialName("top_three")
    val topThree: List<LeaderboardEntry> = emptyList(),
    val list: List<LeaderboardEntry> = emptyList(),
    @SerialName("self_summary")
    val selfSummary: LeaderboardSelfSummary? = null,
    @SerialName("next_target")
    val nextTarget: LeaderboardNextTarget? = null,
)
