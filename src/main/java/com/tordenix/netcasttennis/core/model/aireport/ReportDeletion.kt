/*
 * Carries a report's deletion result: its id, status string and deletion time as serializable
 * fields.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only status keeps its property name as the JSON key.
 */
@Serializable
data class ReportDeletion(
    @SerialName("report_id") val reportId: String,
    val status: String,
    @SerialName("deleted_at") val deletedAt: String,
)
