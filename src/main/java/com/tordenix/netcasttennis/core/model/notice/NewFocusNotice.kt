package com.tordenix.netcasttennis.core.model.notice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 新增关注通知
 */
@Serializable
data class NewFocusNotice(
    val id: String,
    @SerialName("to_user_id")
    val toUserId: String,
    @SerialName("from_user_id")
    val fromUserId: String,
    @SerialName("is_read")
    val isRead: Int,
    @SerialName("read_time")
    val readTime: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("follower_nickname")
    val fromUserNickname: String,
    @SerialName("follower_avatar")
    val fromUserAvatar: String,
    /** 是否已回关 */
    @SerialName("is_followed_back")
    val isFollowedBack: Boolean
)
