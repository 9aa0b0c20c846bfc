/*
 * Holds an AI comparison of several participants' videos, mapped to snake_case JSON keys through
 * kotlinx.serialization and usable wherever a VideoComparisonAiReport is expected.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only participant_video_snapshots must be present when decoding; any other missing key falls back
 * to an empty list or empty string.
 */
@Serializable
data class MultiCustomAiReport(
    @SerialName("participant_video_snapshots")
    val participantVideoSnapshots: List<ParticipantVideoSnapshot>,
    @SerialName("key_differences")
    val keyDifferences: List<KeyDifference> = emptyList(),
    @SerialName("group_insight")
    val groupInsight: String = "",
    @SerialName("pairwise_highlights")
    val pairwiseHighlights: List<PairwiseHighlight> = emptyList(),
    @SerialName("comprehensive_description")
    val comprehensiveDescription: List<String> = emptyList()
) : VideoComparisonAiReport
