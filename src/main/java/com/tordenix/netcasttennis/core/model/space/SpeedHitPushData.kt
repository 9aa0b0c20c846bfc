/*
 * Holds one speed-hit push message decoded with kotlinx.serialization, where each SerialName maps
 * a snake_case JSON key to a camelCase property. toCameraSpeedRecord then turns that message into
 * a CameraSpeedRecord, adding the camera id from the caller and an optional user id that defaults
 * to empty.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two clip URLs have defaults, so a payload may omit them. A missing id, camera_video_id,
 * hit_type, speed or trigger_time makes decoding throw. hit_type is kept as a raw Int, not checked
 * against SpeedHitType.
 */
@Serializable
data class SpeedHitPushData(
    val id: String,
    @SerialName("camera_video_id")
    val cameraVideoId: String,
    @SerialName("hit_type")
    val hitType: Int,
    val speed: Double,
    @SerialName("clip_oss_url")
    val clipOssUrl: String = "",
    @SerialName("clip_cover_oss_url")
    val clipCoverOssUrl: String = "",
    @SerialName("trigger_time")
    val triggerTime: String
) {
    /**
     * The record always starts as WAIT_CLIP, and its hit id and timestamps are left empty.
     */
    fun toCameraSpeedRecord(cameraId: String, userId: String = ""): CameraSpeedRecord =
        CameraSpeedRecord(
            id = this.id,
            userId = userId,
            cameraId = cameraId,
            cameraVideoId = this.cameraVideoId,
            hitId = "",
            hitType = this.hitType,
            speed = this.speed,
            clipOssUrl = this.clipOssUrl,
            clipCoverOssUrl = this.clipCoverOssUrl,
            clipStatus = SpeedClipStatus.WAIT_CLIP.status,
            triggerTime = this.triggerTime,
            createdAt = "",
            updatedAt = ""
        )
}
