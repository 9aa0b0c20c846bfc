/*
 * One leaderboard row decoded with kotlinx.serialization from snake_case JSON keys; every field
 * has a default so absent keys still decode, while a missing delta or rank change stays null
 * rather than zero.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    @SerialName("rank_no") val rankNo: Int = 0,
    @SerialName("position_no") val positionNo: Int = 0,
    @SerialName("user_id") val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val gender: Int = 0,
    @SerialName("ntrp_score") val ntrpScore: Double = 0.0,
    @SerialName("ntrp_delta") val ntrpDelta: Double? = null,
    @SerialName("rank_change") val rankChange: Int? = null,
    @SerialName("is_self") val isSelf: Boolean = false
)
