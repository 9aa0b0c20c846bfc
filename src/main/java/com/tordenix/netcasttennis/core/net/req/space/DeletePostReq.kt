/*
 * Serializable request body carrying a single post identifier, encoded under the key post_id.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeletePostReq(
    @SerialName("post_id")
    val postId: String
)
