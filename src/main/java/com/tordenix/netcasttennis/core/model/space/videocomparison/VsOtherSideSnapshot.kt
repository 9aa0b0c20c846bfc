/*
 * Carries one side of a video comparison: display name, video metadata, and round and action
 * counts.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.core.model.space.PostVideoMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VsOtherSideSnapshot(
    @SerialName("display_name")
    val displayName: String,
    @SerialName("video_meta")
    val videoMeta: PostVideoMeta,
    @SerialName("round_count")
    val roundCount: Int,
    @SerialName("action_count")
    val actionCount: Int,
)
