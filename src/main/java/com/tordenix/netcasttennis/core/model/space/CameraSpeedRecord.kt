/*
 * A serializable record of one measured hit speed tied to a camera video clip, mapping snake_case
 * JSON keys to properties, exposing clip-state checks against SpeedClipStatus codes, and returning
 * updated copies rather than mutating.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaulted fields let decoding succeed when their keys are absent from the JSON.
 */
@Serializable
data class CameraSpeedRecord(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("camera_id") val cameraId: String,
    @SerialName("camera_video_id") val cameraVideoId: String,
    @SerialName("consume_record_id") val consumeRecordId: String = "",
    @SerialName("hit_id") val hitId: String,
    @SerialName("hit_type") val hitType: Int,
    val speed: Double,
    @SerialName("clip_oss_url") val clipOssUrl: String,
    @SerialName("clip_cover_oss_url") val clipCoverOssUrl: String = "",
    @SerialName("clip_status") val clipStatus: String,
    @SerialName("trigger_offset_sec") val triggerOffsetSec: Double = 0.0,
    @SerialName("trigger_time") val triggerTime: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
) {
    /**
     * Both an empty id and the literal "0" count as invalid, so "0" yields false.
     */
    val isValid: Boolean
        get() = id.isNotEmpty() && id != "0"

    /**
     * A clipStatus matching none of the three codes leaves all three checks false.
     */
    val isClipReady: Boolean
        get() = clipStatus == SpeedClipStatus.COMPLETE.status

    val isClipPending: Boolean
        get() = clipStatus == SpeedClipStatus.WAIT_CLIP.status

    val isClipFailed: Boolean
        get() = clipStatus == SpeedClipStatus.FAIL.status

    fun hitTypeEnum(): SpeedHitType? = SpeedHitType.from(hitType)

    /**
     * Every other field is kept, and clipStatus comes from the caller, so the result is not
     * necessarily ready.
     */
    fun withClipReady(
        clipOssUrl: String,
        clipCoverOssUrl: String,
        clipStatus: String,
    ): CameraSpeedRecord = copy(
        clipOssUrl = clipOssUrl,
        clipCoverOssUrl = clipCoverOssUrl,
        clipStatus = clipStatus,
    )

    companion object
}
