/*
 * Holds one hawk-eye review record decoded from snake_case JSON, and derives its state, verdict
 * label and sort key from the raw status, decision and timestamp strings. Fields with defaults may
 * be absent from the payload without failing decoding.
 */
package com.tordenix.netcasttennis.core.model.space

import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CameraHawkEyeRecord(
    val id: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("camera_id")
    val cameraId: String,

    @SerialName("camera_video_id")
    val cameraVideoId: String,

    @SerialName("consume_record_id")
    val consumeRecordId: String = "",

    @SerialName("video_oss_url")
    val videoOssUrl: String = "",

    @SerialName("video_cover_oss_url")
    val videoCoverOssUrl: String = "",

    val status: String,

    val decision: String,

    @SerialName("hawk_eye_result")
    val hawkEyeResult: HawkEyeResult = HawkEyeResult(),

    @SerialName("created_at")
    val createdAt: String,

    @SerialName("updated_at")
    val updatedAt: String,
) {
    /**
     * An empty id or "0" marks a placeholder rather than a real record.
     */
    val isValid: Boolean
        get() = id.isNotEmpty() && id != "0"

    /**
     * A status in neither this set nor isProcessing leaves both flags false.
     */
    val isTerminal: Boolean
        get() = status == HawkEyeStatus.COMPLETED.status || status == HawkEyeStatus.FAILED.status

    val isProcessing: Boolean
        get() = status == HawkEyeStatus.UPLOADING.status || status == HawkEyeStatus.AI_ANALYZING.status

    /**
     * Both URLs default to empty, so a payload lacking either yields false.
     */
    fun hasReplayVideo(): Boolean {
        return videoOssUrl.isNotBlank() && videoCoverOssUrl.isNotBlank()
    }

    fun statusEnum(): HawkEyeStatus? {
        return HawkEyeStatus.from(status)
    }

    fun decisionEnum(): HawkEyeDecision? {
        return HawkEyeDecision.from(decision)
    }

    /**
     * Any other result, including a null from decisionEnum, shows as "Pending".
     */
    fun displayDecisionLabel(): String {
        return when (decisionEnum()) {
            HawkEyeDecision.IN -> "IN"
            HawkEyeDecision.OUT -> "OUT"
            else -> "Pending"
        }
    }

    /**
     * An unparseable createdAt gives 0, so such records sort before all dated ones in ascending
     * order.
     */
    fun sortTimeMillis(): Long {
        return DateUtil.convertDateStringToDate(createdAt)?.time ?: 0L
    }
}
