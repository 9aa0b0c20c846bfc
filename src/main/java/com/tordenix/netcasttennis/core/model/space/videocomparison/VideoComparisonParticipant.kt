/*
 * Holds one comparison participant's id, role, display name, source video URL with an optional
 * MD5, and a nested PostVideoResult.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only originalVideoMd5 has a default, so JSON may omit original_video_md5, but every other key
 * must be present.
 */
@Serializable
data class VideoComparisonParticipant(
    @SerialName("participant_id") val participantId: String,
    val role: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("original_video_url") val originalVideoUrl: String,
    @SerialName("original_video_md5") val originalVideoMd5: String? = null,
    @SerialName("post_video_result") val postVideoResult: PostVideoResult,
)
