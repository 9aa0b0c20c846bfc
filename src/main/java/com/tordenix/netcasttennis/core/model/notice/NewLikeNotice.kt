/*
 * Defines a serializable like notice whose fields map the server's snake_case keys through
 * @SerialName. No property has a default, so kotlinx.serialization requires every key to be
 * present when decoding. is_read arrives as an Int, while is_focus is a real Boolean.
 */
package com.tordenix.netcasttennis.core.model.notice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 点赞通知模型
 */
@Serializable
data class NewLikeNotice(
    val id: String,
    @SerialName("to_user_id")
    val toUserId: String,
    @SerialName("from_user_id")
    val fromUserId: String,
    @SerialName("post_id")
    val postId: String,
    @SerialName("comment_id")
    val commentId: String,
    @SerialName("notice_type")
    val noticeType: Int,
    @SerialName("post_url")
    val postUrl: String,
    @SerialName("is_read")
    val isRead: Int,
    @SerialName("read_time")
    val readTime: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("comment_content")
    val commentContent: String,
    @SerialName("from_user_nickname")
    val fromUserNickname: String,
    @SerialName("from_user_avatar")
    val fromUserAvatar: String,
    @SerialName("is_focus")
    val isFocus: Boolean
) {
    /**
     * These are compile-time Int constants, and nothing in this class compares noticeType against
     * them.
     */
    companion object {
        /** 点赞动态 */
        const val LIKE_TYPE_POST = 1

        /** 点赞评论 */
        const val LIKE_TYPE_COMMENT = 2
    }
}
