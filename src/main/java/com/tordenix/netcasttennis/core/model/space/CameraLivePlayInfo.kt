/*
 * Carries a camera's HLS stream URL and live flag, decoded from JSON.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, so decoding still succeeds.
 */
@Serializable
data class CameraLivePlayInfo(
    @SerialName("hls_url") val hlsUrl: String = "",
    @SerialName("is_live") val isLive: Boolean = false,
)
