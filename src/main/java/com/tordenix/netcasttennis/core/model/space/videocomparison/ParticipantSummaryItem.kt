/*
 * Holds one participant's text keyed by their id, with the id written under the participant_id
 * JSON key.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParticipantSummaryItem(
    @SerialName("participant_id")
    val participantId: String,
    val text: String,
)
