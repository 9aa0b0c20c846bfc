/*
 * Holds one round's clip: its title, video URL and metadata, and start and end times, read from
 * JSON and passed between Android components.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class RoundClipResult(
    @SerialName("round_title")
    val roundTitle: String,

    @SerialName("round_clip_video_url")
    val roundClipVideoUrl: String,

    @SerialName("round_clip_video_meta")
    val roundClipVideoMeta: PostVideoMeta,

    @SerialName("start_time")
    val startTime: Double,

    @SerialName("end_time")
    val endTime: Double,
) : Parcelable
