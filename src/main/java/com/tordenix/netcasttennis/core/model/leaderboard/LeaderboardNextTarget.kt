/*
 * Describes another user on the leaderboard, with their rating score and a score gap.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ntrpScore and scoreGap lack defaults, so decoding fails if either is missing.
 */
@Serializable
data class LeaderboardNextTarget(
    @SerialName("user_id") val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val gender: Int = 0,
    @SerialName("ntrp_score") val ntrpScore: Double,
    @SerialName("score_gap") val scoreGap: Double,
)
