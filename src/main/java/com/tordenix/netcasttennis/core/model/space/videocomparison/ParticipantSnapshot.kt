/*
 * Serializable record of one participant's style tag and highlight stat, read from and written to
 * snake_case JSON keys.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParticipantSnapshot(
    @SerialName("participant_id") val participantId: String,
    @SerialName("style_tag") val styleTag: String,
    @SerialName("highlight_stat") val highlightStat: String,
)
