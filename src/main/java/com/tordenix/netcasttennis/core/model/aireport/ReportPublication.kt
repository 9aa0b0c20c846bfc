/*
 * Decodes the JSON result of publishing a post, which ties a post id to a report id.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportPublication(
    @SerialName("post_id") val postId: String,
    @SerialName("report_id") val reportId: String,
    @SerialName("post_status") val postStatus: String,
    @SerialName("reward_points") val rewardPoints: Int,
    val replayed: Boolean
)
