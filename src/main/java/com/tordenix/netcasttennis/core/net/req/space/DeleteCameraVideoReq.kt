package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 相机视频删除
 */
@Serializable
data class DeleteCameraVideoReq(
    @SerialName("camera_video_id")
    val cameraVideoId: String,
)
