/*
 * Pairs a phase name with self and opponent text; every key is required when decoding.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhaseComparison(
    val phase: String,
    @SerialName("self_text") val selfText: String,
    @SerialName("opponent_text") val opponentText: String,
)
