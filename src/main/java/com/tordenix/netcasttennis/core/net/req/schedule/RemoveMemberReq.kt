/*
 * Holds an activity id and an optional user id, serialized as activity_id and user_id.
 */
package com.tordenix.netcasttennis.core.net.req.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveMemberReq(
    @SerialName("activity_id") val activityId: String,
    @SerialName("user_id") val userId: String? = null,
)
