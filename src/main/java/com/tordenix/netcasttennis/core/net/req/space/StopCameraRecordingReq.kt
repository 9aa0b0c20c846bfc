/*
 * Serializable request body carrying only a camera ID, sent as JSON key camera_id.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopCameraRecordingReq(
    /**
     * 摄像头ID
     */
    @SerialName("camera_id")
    val cameraId: String
)
