/*
 * Describes the JSON body for creating a video post, with each property mapped to a snake_case
 * key.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must supply the URL and output language, because only those two properties have no
 * default.
 */
@Serializable
data class CreateVideoPostReq(
    @SerialName("original_video_url") val originalVideoUrl: String,
    @SerialName("single_instruction") val singleInstruction: String = "",
    @SerialName("camera_video_id") val cameraVideoId: String? = null,
    @SerialName("output_language") val outputLanguage: String
)
