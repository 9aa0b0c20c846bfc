/*
 * Carries serializable summary text: a headline, a body and per-participant items.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input without participant_summaries decodes to an empty list instead of failing.
 */
@Serializable
data class CoachSummary(
    val headline: String,
    val body: String,
    @SerialName("participant_summaries") val participantSummaries: List<ParticipantSummaryItem> = emptyList()
)
