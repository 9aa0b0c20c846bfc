/*
 * Holds one AI report's detail decoded from snake_case JSON with kotlinx.serialization, where each
 * @SerialName maps a key to a camelCase property. Nullable properties default to null, so their
 * keys may be absent, while non-null properties without defaults must appear or decoding throws a
 * SerializationException.
 */
package com.tordenix.netcasttennis.core.model.aireport

import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status and type fields stay plain strings, so unexpected values decode without error. durationMs
 * and durationSeconds are independent optional fields, and nothing here keeps them consistent.
 */
@Serializable
data class ReportDetail(
    @SerialName("report_id") val reportId: String,
    @SerialName("report_type") val reportType: String,
    val status: String,
    @SerialName("analysis_status") val analysisStatus: String,
    @SerialName("can_delete") val canDelete: Boolean,
    @SerialName("comparison_mode") val comparisonMode: String? = null,
    val title: String,
    @SerialName("cover_url") val coverUrl: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    @SerialName("duration_ms") val durationMs: Long? = null,
    @SerialName("duration_seconds") val durationSeconds: Double? = null,
    @SerialName("ntrp_score") val ntrpScore: Double? = null,
    @SerialName("published_post_count") val publishedPostCount: Long,
    @SerialName("has_public_post") val hasPublicPost: Boolean,
    @SerialName("server_time") val serverTime: String,
    @SerialName("output_language") val outputLanguage: String,
    @SerialName("video_result") val videoResult: PostVideoResult? = null,
    @SerialName("comparison_result") val comparisonResult: ComparisonReportSnapshot? = null,
    @SerialName("failure_code") val failureCode: String? = null,
    @SerialName("failure_message") val failureMessage: String? = null,
    @SerialName("estimated_duration_seconds") val estimatedDurationSeconds: Long? = null,
)
