package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Splash media shown at start; [delay] is in seconds.
 */
@Serializable
data class LandingConfig(
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("video_url")
    val videoUrl: String = "",
    val delay: Double = 0.0,
)
