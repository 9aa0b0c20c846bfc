/*
 * Decodes the reply to creating a video comparison: a required id and an optional report_id that
 * defaults to null.
 */
package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateVideoComparisonResp(
    val id: String,
    @SerialName("report_id") val reportId: String? = null,
)
