/*
 * Serializable record pairing a higher and a lower participant ID on one dimension, with the gap
 * between them and a text line.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PairwiseHighlight(
    val dimension: String,
    @SerialName("higher_participant_id") val higherParticipantId: String,
    @SerialName("lower_participant_id") val lowerParticipantId: String,
    @SerialName("gap_pct") val gapPct: Double,
    val text: String,
)
