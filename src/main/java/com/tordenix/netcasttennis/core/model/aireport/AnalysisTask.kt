/*
 * Serializable analysis task record: report_id and analysis_status JSON keys map to camelCase
 * properties, while status uses its own name.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalysisTask(
    @SerialName("report_id")
    val reportId: String,
    @SerialName("analysis_status")
    val analysisStatus: String,
    val status: String,
)
