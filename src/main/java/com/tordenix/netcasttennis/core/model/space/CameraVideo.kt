/*
 * Holds one camera recording, read from JSON with snake_case keys, and answers state questions by
 * comparing its integer status with CameraVideoStatus codes. The predicates overlap: PUBLISHED (5)
 * counts as completed, as analyzed-or-published and as usable material, and isInProgress joins
 * recording and processing. A status matching none of the checked codes, such as DELETED (7),
 * makes every predicate false.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 相机视频数据模型
 */
@Serializable
data class CameraVideo(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("camera_id") val cameraId: String,
    @SerialName("video_oss_url") val videoOssUrl: String,
    @SerialName("video_cover_oss_url") val videoCoverOssUrl: String,
    val status: Int,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
) {
    /**
     * 是否为有效对象（id 非空且不为 "0"）
     * */
    fun isValid() = id.isNotEmpty() && id != "0"

    /** 是否可以用于素材库（已完成、已分析、已发布） */
    fun canUseMaterial(): Boolean {
        // Accepts codes 3, 5 or 6. For example, PROCESSING (2) or FAILED (4) returns false.
        return status == CameraVideoStatus.COMPLETED.status ||
               status == CameraVideoStatus.PUBLISHED.status ||
               status == CameraVideoStatus.ANALYZED.status
    }

    /** 是否已完成（处理完成或已发布） */
    fun isCompleted() = status == CameraVideoStatus.COMPLETED.status || status == CameraVideoStatus.PUBLISHED.status

    /** 是否已分析或已发布 */
    fun isAnalyzedOrPublished() = status == CameraVideoStatus.ANALYZED.status || status == CameraVideoStatus.PUBLISHED.status

    /** 是否正在处理中 */
    fun isProcessing() = status == CameraVideoStatus.PROCESSING.status

    /** 是否正在录制中 */
    fun isRecording() = status == CameraVideoStatus.RECORDING.status

    /** 是否失败 */
    fun isFailed() = status == CameraVideoStatus.FAILED.status

    /** 是否正在录制或处理中 */
    fun isInProgress() = isRecording() || isProcessing()
}
