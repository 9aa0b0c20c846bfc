package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 维度战况卡
 */
@Serializable
data class DimensionBattleSummary(

    @SerialName("self_wins")
    val selfWins: Int,

    @SerialName("opponent_wins")
    val opponentWins: Int,

    val ties: Int = 0

)
