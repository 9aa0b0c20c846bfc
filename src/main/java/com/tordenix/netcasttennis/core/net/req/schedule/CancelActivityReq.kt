/*
 * Request body naming one activity by id, serialized under the key activity_id.
 */
package com.tordenix.netcasttennis.core.net.req.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelActivityReq(
    @SerialName("activity_id")
    val activityId: String,
)
