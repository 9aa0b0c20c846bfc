/*
 * Image message payload whose two strings serialize under the keys image_url and image_thumb.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageMessageContent(
    @SerialName("image_url")
    val imageUrl: String,
    @SerialName("image_thumb")
    val imageThumb: String,
)
