package com.tordenix.netcasttennis.core.model.notice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *     @project NetcastTennis
 *     @description 新评论通知
 */
@Serializable
data class NewCommentNotice (
    val id : String,
    @SerialName("to_user_id")
    val toUserId : String,
    @SerialName("from_user_id")
    val fromUserId : String,
    @SerialName("post_id")
    val postId : String,
    @SerialName("comment_id")
    val commentId : String,
    @SerialName("reply_comment_id")
    val replyCommentId : String,
    @SerialName("post_url")
    val postUrl : String,
    @SerialName("is_read")
    val isRead : Int,
    @SerialName("read_time")
    val readTime : String,
    @SerialName("created_at")
    val createdAt : String,
    @SerialName("updated_at")
    val updatedAt : String,
    @SerialName("comment_content")
    val commentContent : String,
    @SerialName("reply_comment_content")
    val replyCommentContent : String,
    @SerialName("from_user_nickname")
    val fromUserNickname : String,
    @SerialName("from_user_avatar")
    val fromUserAvatar : String,
    @SerialName("comment_by_post_author")
    val commentByPostAuthor : Boolean
)
