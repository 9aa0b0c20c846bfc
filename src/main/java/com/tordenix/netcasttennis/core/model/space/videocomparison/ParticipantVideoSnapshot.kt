/*
 * Serializable per-participant snapshot of identity, labels, counts and a nested PostVideoResult,
 * whose type therefore needs its own serializer.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing; multiword keys use
 * snake_case names.
 */
@Serializable
data class ParticipantVideoSnapshot(
    @SerialName("participant_id")
    val participantId: String,
    val role: String,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("style_tag")
    val styleTag: String,
    @SerialName("round_count")
    val roundCount: Int,
    @SerialName("action_count")
    val actionCount: Int,
    @SerialName("post_video_result")
    val postVideoResult: PostVideoResult,
)
