/*
 * Carries one decoded JSON page of report items along with a total count and a server time string.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportPage(
    val total: Long,
    val list: List<ReportItem>,
    @SerialName("server_time") val serverTime: String
)
