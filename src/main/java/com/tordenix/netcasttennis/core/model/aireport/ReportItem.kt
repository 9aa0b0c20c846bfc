/*
 * Holds one entry of an AI report listing as an immutable kotlinx-serializable record, mapping its
 * snake_case JSON keys onto camelCase properties through SerialName.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties defaulting to null may be absent from the JSON; every other property must be present,
 * or decoding throws a MissingFieldException. Duration arrives in two independent nullable forms,
 * milliseconds as Long and seconds as Double, and nothing here reconciles them.
 */
@Serializable
data class ReportItem(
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
    @SerialName("estimated_duration_seconds") val estimatedDurationSeconds: Long? = null,
)
