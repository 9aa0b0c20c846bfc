/*
 * Holds an AI report comparing the user's own video with an opponent's, read from JSON with
 * snake_case keys through kotlinx.serialization.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three lists default to empty, so JSON without those keys still decodes, while the overview
 * and both video snapshots have no default and must be present.
 */
@Serializable
data class SelfVsOtherAiReport(
    @SerialName("video_overview") val videoOverview: VsOtherVideoOverview,
    @SerialName("phase_comparison") val phaseComparison: List<PhaseComparison> = emptyList(),
    @SerialName("comprehensive_description") val comprehensiveDescription: List<String> = emptyList(),
    @SerialName("sample_action_clip_results") val sampleActionClipResults: List<ActionClipResult> = emptyList(),
    @SerialName("self_video_snapshot") val selfVideoSnapshot: PostVideoResult,
    @SerialName("opponent_video_snapshot") val opponentVideoSnapshot: PostVideoResult,
) : VideoComparisonAiReport
