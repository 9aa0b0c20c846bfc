/*
 * Link card payload: four strings serialized under their property names.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.Serializable

@Serializable
data class LinkCardContent(
    val title: String,
    val desc: String,
    val url: String,
    val image: String,
)
