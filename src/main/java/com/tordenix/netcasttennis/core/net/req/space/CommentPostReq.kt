/*
 * Holds the data of a comment post request, which kotlinx.serialization encodes and decodes.
 */
package com.tordenix.netcasttennis.core.net.req.space

import com.tordenix.netcasttennis.core.model.space.At
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives four properties snake_case keys, while comment and ats keep their property
 * names; no field has a default, so each must be supplied.
 */
@Serializable
data class CommentPostReq(
    @SerialName("post_id") val postId: String,
    @SerialName("reply_comment_id") val replyCommentId: String,
    @SerialName("parent_comment_id") val parentCommentId: String,
    val comment: String,
    @SerialName("attached_img") val attachedImg: String,
    val ats: List<At>
)
