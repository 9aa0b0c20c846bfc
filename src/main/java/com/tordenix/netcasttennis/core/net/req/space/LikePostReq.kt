/*
 * Serializable request body that names a post by post_id and carries an integer is_like value.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikePostReq(
    @SerialName("post_id")
    val postId: String,
    @SerialName("is_like")
    val isLike: Int
)
