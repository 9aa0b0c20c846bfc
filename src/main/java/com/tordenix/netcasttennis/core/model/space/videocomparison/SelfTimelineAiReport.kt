/*
 * Carries a serializable AI report that pairs a present and a past video snapshot with a
 * performance summary, dimension scores, description lines and sample action clips, mapped to
 * snake_case JSON keys, as one kind of VideoComparisonAiReport.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four lists default to empty, so decoding still succeeds when those keys are missing.
 * performance_summary and both snapshots have no default and must be present.
 */
@Serializable
data class SelfTimelineAiReport(
    @SerialName("performance_summary")
    val performanceSummary: PerformanceSummary,
    @SerialName("dimension_scores")
    val dimensionScores: List<DimensionScore> = emptyList(),
    @SerialName("comprehensive_description")
    val comprehensiveDescription: List<String> = emptyList(),
    @SerialName("sample_action_clip_results")
    val sampleActionClipResults: List<ActionClipResult> = emptyList(),
    @SerialName("present_video_snapshot")
    val presentVideoSnapshot: PostVideoResult,
    @SerialName("past_video_snapshot")
    val pastVideoSnapshot: PostVideoResult
) : VideoComparisonAiReport {


}
