/*
 * Models one comment on a space post as decoded by kotlinx.serialization, mapping snake_case JSON
 * keys to properties. Replies nest as a list of the same type, read through a non-null getter and
 * replaced only by building a new instance.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the nested reply field has a default, so other keys missing from the JSON make decoding
 * fail.
 */
@Serializable
data class PostComment(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("post_id")
    val postId: String,
    val ats: List<At>,
    @SerialName("reply_comment_id")
    val replyCommentId: String,
    @SerialName("parent_comment_id")
    val parentCommentId: String,
    val comment: String,
    @SerialName("attached_img")
    val attachedImg: String,
    @SerialName("is_like")
    val isLike: Boolean,
    @SerialName("total_like")
    val totalLike: Int,
    @SerialName("second_level_comment")
    private val _secondLevelComment: List<PostComment>? = null,
    @SerialName("created_at")
    val createdAt: String,
    val author: PostAuthor,
    @SerialName("publish_ip")
    val publishIp: String,
    @SerialName("publish_ip_description")
    val publishIpDescription: String
) {
    // 提供一个安全的获取方法，确保永远不为 null
    val secondLevelComment: List<PostComment> 
        get() = _secondLevelComment ?: emptyList()

    // 提供一个方法来更新二级评论
    fun withSecondLevelComments(newList: List<PostComment>): PostComment {
        // copy keeps every other field and leaves this instance unchanged, so callers must use the
        // returned comment.
        return this.copy(_secondLevelComment = newList)
    }
}
