/*
 * Serializable result that maps the snake_case JSON keys onto camelCase properties, all of which
 * are required and non-null.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartSpeedAnalysisResult(
  @SerialName("camera_video_id") val cameraVideoId: String,
  @SerialName("points_per_hit") val pointsPerHit: Int,
  @SerialName("current_balance") val currentBalance: Int
)
