/*
 * Request body that describes one participant in a video comparison by role, display name and
 * source video URL, all of them required non-null strings.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateVideoComparisonParticipantReq(
    val role: String,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("original_video_url")
    val originalVideoUrl: String
)
