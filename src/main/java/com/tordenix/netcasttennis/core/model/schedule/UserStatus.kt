/*
 * Marks a user as normal or deleted, with lowercase serialized names matching each value.
 */
package com.tordenix.netcasttennis.core.model.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserStatus(val value: String) {
    @SerialName("normal")
    NORMAL("normal"),

    @SerialName("deleted")
    DELETED("deleted")
}
