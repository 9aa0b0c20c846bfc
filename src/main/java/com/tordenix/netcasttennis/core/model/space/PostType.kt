/*
 * Lists post kinds. SerialName sets each JSON string, and value repeats it for code that needs the
 * raw text.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Post type.
 */
@Serializable
enum class PostType(val value: String) {
    @SerialName("Video") VIDEO("Video"),
    @SerialName("Image") IMAGE("Image"),
    @SerialName("Comparison") COMPARISON("Comparison"),
}
