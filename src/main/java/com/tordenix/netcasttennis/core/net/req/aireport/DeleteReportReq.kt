/*
 * Wraps one report identifier for a delete request.
 */
package com.tordenix.netcasttennis.core.net.req.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The identifier is serialized under the name report_id.
 */
@Serializable
data class DeleteReportReq(
    @SerialName("report_id") val reportId: String,
)
