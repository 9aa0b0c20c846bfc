package com.tordenix.netcasttennis.core.net.req.schedule

import com.tordenix.netcasttennis.core.model.system.GeoAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 更新活动请求体
 */
@Serializable
data class UpdateActivityReq(
    @SerialName("activity_id") val activityId: String,
    val title: String,
    val description: String,
    @SerialName("start_at") val startAt: String,
    @SerialName("duration_minutes") val durationMinutes: Int,
    @SerialName("address_context") val addressContext: GeoAddress,
    @SerialName("registration_deadline") val registrationDeadline: String? = null,
)
