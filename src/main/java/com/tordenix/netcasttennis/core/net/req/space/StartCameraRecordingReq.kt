package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 空间客户端：摄像头录制区数据
 */
@Serializable
data class StartCameraRecordingReq(
    /**
     * 摄像头ID
     */
    @SerialName("camera_id")
    val cameraId: String,
    /**
     * 录制消费来源
     */
    @SerialName("consume_source")
    val consumeSource: String,

    /**
     * 录制时长（分钟）
     */
    @SerialName("duration_minutes")
    val durationMinutes: Int
)
