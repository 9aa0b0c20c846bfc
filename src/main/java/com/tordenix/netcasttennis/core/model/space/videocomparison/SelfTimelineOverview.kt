/*
 * Holds the parts of a self-timeline video comparison result as one serializable value, usable
 * wherever a VideoComparisonOverview is expected.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SelfTimelineOverview(
    @SerialName("level_progress") val levelProgress: LevelProgress,
    @SerialName("coach_summary") val coachSummary: CoachSummary,
    @SerialName("landing_depth_comparison") val landingDepthComparison: LandingDepthTimeline,
    @SerialName("metric_comparison") val metricComparison: List<MetricComparisonItem>,
    @SerialName("dimension_highlights") val dimensionHighlights: List<DimensionGapCard>
) : VideoComparisonOverview
