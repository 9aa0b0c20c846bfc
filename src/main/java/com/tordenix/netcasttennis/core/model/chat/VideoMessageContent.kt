/*
 * Holds a video chat message's URL, cover and duration, mapped to snake_case JSON keys.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class VideoMessageContent(
    @SerialName("video_url") val videoUrl: String,
    @SerialName("video_cover") val videoCover: String,  // 封面图
    @SerialName("video_duration") val videoDuration: Int,  // 视频时长
)
