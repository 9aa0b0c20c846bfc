package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Hawk-Eye 结果
 */
@Serializable
data class HawkEyeResult(
    val decision: String = "",
    val confidence: Double = 0.0,
    @SerialName("bounce_time_stamp_seconds")
    val bounceTimeStampSeconds: Double = 0.0,
    val reasoning: String = ""
)
