/*
 * Serializable body whose single field is sent under the "comment_id" key.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeletePostCommentReq(
    @SerialName("comment_id") val commentId: String,
)
