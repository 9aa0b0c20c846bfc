package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are participant_id and display_name; role, x and y keep their property names.
 */
@Serializable
data class QuadrantPoint(
    /** 参与者的唯一标识符 */
    @SerialName("participant_id")
    val participantId: String,
    /** 参与者角色 */
    val role: String,
    /** 参与者在象限图 X 轴上的坐标值 */
    val x: Double,
    /** 参与者在象限图 Y 轴上的坐标值 */
    val y: Double,
    /** 参与者的显示名称 */
    @SerialName("display_name")
    val displayName: String,
)
