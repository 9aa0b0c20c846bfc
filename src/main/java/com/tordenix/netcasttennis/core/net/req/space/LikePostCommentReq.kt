/*
 * Serializable request body that names a comment by comment_id and carries an integer is_like
 * value.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikePostCommentReq(
    @SerialName("comment_id")
    val commentId: String,
    @SerialName("is_like")
    val isLike: Int
)
