/*
 * Serializable request body for publishing a report, mapping camelCase properties to snake_case
 * JSON keys through @SerialName.
 */
package com.tordenix.netcasttennis.core.net.req.aireport

import com.tordenix.netcasttennis.core.model.system.GeoAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublishReportReq(
    @SerialName("report_id") val reportId: String,
    @SerialName("request_id") val requestId: String,
    val content: String,
    @SerialName("address_valid") val addressValid: Boolean,
    val address: GeoAddress,
    @SerialName("sync_to_community") val syncToCommunity: Boolean,
    @SerialName("sync_report_detail") val syncReportDetail: Boolean,
    @SerialName("cover_url") val coverUrl: String? = null,
)
