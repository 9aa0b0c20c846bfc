/*
 * Request body pairing a camera identifier with an output language; kotlinx serialization writes
 * them under the keys camera_id and output_language.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TriggerHawkEyeReq(
    @SerialName("camera_id")
    val cameraId: String,
    @SerialName("output_language")
    val outputLanguage: String
)
