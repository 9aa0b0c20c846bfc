package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 空间客户端：开始测速分析请求
 */
@Serializable
data class StartSpeedAnalysisReq(
    /**
     * 摄像头ID
     */
    @SerialName("camera_id")
    val cameraId: String
)
