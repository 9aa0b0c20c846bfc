/*
 * Request body pairing an activity id, keyed activity_id, with an action string kept under its own
 * name.
 */
package com.tordenix.netcasttennis.core.net.req.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloseActivityReq(
    @SerialName("activity_id")
    val activityId: String,
    val action :String
)
