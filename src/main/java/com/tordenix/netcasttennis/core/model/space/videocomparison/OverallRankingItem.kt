/*
 * Decodes one ranking entry, pairing a participant's rank and score with its id, role and display
 * name.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the properties has a default, so decoding fails if any key is missing.
 */
@Serializable
data class OverallRankingItem(
    @SerialName("rank")
    val rank: Int,
    @SerialName("participant_id")
    val participantId: String,
    @SerialName("role")
    val role: String,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("score")
    val score: Double
)
