/*
 * Holds one set's game counts for the player and the opponent, serialized under snake_case JSON
 * keys.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetScoreItem(
    @SerialName("self_games") val selfGames: Int,
    @SerialName("opponent_games") val opponentGames: Int,
)
