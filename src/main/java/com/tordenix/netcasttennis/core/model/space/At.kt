/*
 * Serializable user reference; JSON key user_id maps to userId, which id also returns.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class At(
    @SerialName("user_id") val userId: String,
    val name: String
) {
    val id: String get() = userId
}
