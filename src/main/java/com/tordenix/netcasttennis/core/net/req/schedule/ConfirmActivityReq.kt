/*
 * Holds one activity id, which kotlinx.serialization writes under the key activity_id.
 */
package com.tordenix.netcasttennis.core.net.req.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfirmActivityReq(
    @SerialName("activity_id") val activityId: String,
)
