/*
 * Holds one decoded leaderboard row, with JSON keys mapped to snake_case names; every field has a
 * default, so absent keys become null, empty or zero.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardSelfSummary(
    @SerialName("rank_no")
    val rankNo: Int? = null,
    @SerialName("position_no")
    val positionNo: Int? = null,
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("nickname")
    val nickname: String = "",
    @SerialName("avatar")
    val avatar: String = "",
    @SerialName("gender")
    val gender: Int = 0,
    @SerialName("ntrp_score")
    val ntrpScore: Double = 0.0,
    @SerialName("ntrp_delta")
    val ntrpDelta: Double? = null,
    @SerialName("rank_change")
    val rankChange: Int? = null,
) {
    /**
     * Null and zero both count as unranked, because null becomes 0: rankNo 3 gives true.
     */
    val hasRank: Boolean
        get() = (rankNo ?: 0) > 0

    /**
     * Scores below 1.0, such as the 0.0 default, count as missing.
     */
    val hasScore: Boolean
        get() = ntrpScore >= 1.0
}
