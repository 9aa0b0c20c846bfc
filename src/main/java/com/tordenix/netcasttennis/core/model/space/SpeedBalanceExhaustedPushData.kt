package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 速度余額用完推播。 */
@Serializable
data class SpeedBalanceExhaustedPushData(
    @SerialName("camera_id")
    val cameraId: String,
)
