/*
 * Serializable summary of one video's performance: its metadata, summary and advice text, tag
 * lists, and round and action counts, all under snake_case keys.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.PostVideoMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two tag lists default to empty, so only they may be absent when decoding.
 */
@Serializable
data class PerformanceSummary(
    @SerialName("video_meta") val videoMeta: PostVideoMeta,
    @SerialName("ntrp_summary") val ntrpSummary: String,
    @SerialName("next_stage_advice") val nextStageAdvice: String,
    @SerialName("strength_tags") val strengthTags: List<String> = emptyList(),
    @SerialName("improve_tags") val improveTags: List<String> = emptyList(),
    @SerialName("round_count") val roundCount: Int,
    @SerialName("action_count") val actionCount: Int,
)
