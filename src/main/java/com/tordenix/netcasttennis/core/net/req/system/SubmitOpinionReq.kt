/*
 * Serializable feedback request carrying text, image strings and a contact; JSON keys match the
 * property names.
 */
package com.tordenix.netcasttennis.core.net.req.system

import kotlinx.serialization.Serializable

@Serializable
data class SubmitOpinionReq(
    val content: String,
    val images: List<String>,
    val contact: String
)
