/*
 * Request body holding one camera identifier, which kotlinx serialization writes under the key
 * camera_id.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopSpeedAnalysisReq(
    @SerialName("camera_id")
    val cameraId: String
)
