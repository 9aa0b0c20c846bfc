package com.tordenix.netcasttennis.core.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 俱乐部申请状态
 */
@Serializable
enum class ClubApplicationStatus(val value: String) {
    // 未知状态
    @SerialName("")
    UNKNOWN(""),

    // 待审核
    @SerialName("Pending")
    PENDING("Pending"),

    // 已通过
    @SerialName("Approved")
    APPROVED("Approved"),

    // 已拒绝
    @SerialName("Rejected")
    REJECTED("Rejected"),

    // 已离开
    @SerialName("Left")
    LEFT("Left"),

    // 已踢出
    @SerialName("Kicked")
    KICKED("Kicked"),

    // 已取消
    @SerialName("Cancelled")
    CANCELLED("Cancelled")
}
