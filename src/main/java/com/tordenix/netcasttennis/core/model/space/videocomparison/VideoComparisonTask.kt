/*
 * Holds one video comparison task as kotlinx.serialization reads and writes it, with snake_case
 * JSON keys mapped onto Kotlin property names.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.PostStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, user_id, request_id, comparison_mode, task_status, points_cost and
 * consume_record_id are present. Other missing keys become empty strings, an empty participant
 * list, or a null result and report_id.
 */
@Serializable
data class VideoComparisonTask(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("request_id")
    val requestId: String,
    @SerialName("comparison_mode")
    val comparisonMode: String,
    @SerialName("custom_analysis_note")
    val customAnalysisNote: String = "",
    @SerialName("task_status")
    val taskStatus: PostStatus,
    @SerialName("points_cost")
    val pointsCost: Int,
    @SerialName("consume_record_id")
    val consumeRecordId: String,
    val participants: List<VideoComparisonParticipant> = emptyList(),
    val result: VideoComparisonResult? = null,
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("updated_at")
    val updatedAt: String = "",
    @SerialName("report_id")
    val reportId: String? = null,
)
