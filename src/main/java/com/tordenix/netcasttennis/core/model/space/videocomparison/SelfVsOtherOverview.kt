/*
 * Holds one self-versus-other comparison result as a serializable record, mapping each snake_case
 * JSON key to a property and exposing it as a VideoComparisonOverview.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only setScores has a default, so a payload without set_scores decodes to an empty list, while
 * any other missing key fails decoding.
 */
@Serializable
data class SelfVsOtherOverview(
    @SerialName("dimension_battle_summary")
    val dimensionBattleSummary: DimensionBattleSummary,

    @SerialName("set_scores")
    val setScores: List<SetScoreItem> = emptyList(),

    @SerialName("dimension_winners")
    val dimensionWinners: List<DimensionWinner>,

    @SerialName("metric_comparison")
    val metricComparison: List<MetricComparisonItem>,

    @SerialName("landing_depth_comparison")
    val landingDepthComparison: LandingDepthVsOther,

    @SerialName("dimension_gaps")
    val dimensionGaps: List<DimensionGapCard>,

    @SerialName("coach_summary")
    val coachSummary: CoachSummary,
) : VideoComparisonOverview
