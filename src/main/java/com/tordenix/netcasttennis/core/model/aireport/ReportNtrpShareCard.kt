package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** NTRP 分享卡片 */
@Serializable
data class ReportNtrpShareCard(
    @SerialName("report_id") val reportId: String,
    @SerialName("ntrp_score") val ntrpScore: Double,
    @SerialName("power_score") val powerScore: Double,
    @SerialName("stability_score") val stabilityScore: Double,
    @SerialName("positioning_score") val positioningScore: Double,
    @SerialName("technique_score") val techniqueScore: Double,
    @SerialName("certified_at") val certifiedAt: String,
    @SerialName("rank_percentile") val rankPercentile: Double,
)
