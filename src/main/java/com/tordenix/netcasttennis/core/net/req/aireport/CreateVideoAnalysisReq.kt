/*
 * Holds the fields of a request to create a video analysis, and kotlinx.serialization writes them
 * under snake_case serial names.
 */
package com.tordenix.netcasttennis.core.net.req.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers may omit the last three fields, which default to an empty instruction or null; whether
 * those defaults are encoded depends on the format's encodeDefaults setting.
 */
@Serializable
data class CreateVideoAnalysisReq(
    @SerialName("request_id") val requestId: String,
    @SerialName("original_video_url") val originalVideoUrl: String,
    @SerialName("output_language") val outputLanguage: String,
    @SerialName("single_instruction") val singleInstruction: String = "",
    @SerialName("camera_video_id") val cameraVideoId: String? = null,
    @SerialName("duration_seconds") val durationSeconds: Double? = null,
)
