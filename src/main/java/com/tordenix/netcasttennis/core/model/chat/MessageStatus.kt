/*
 * Message status enum; serialization uses the SerialName strings, while fromValue matches the
 * value field.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageStatus(val value: String) {
    @SerialName("normal") NORMAL("normal"),
    @SerialName("recalled") RECALLED("recalled"),
    @SerialName("deleted") DELETED("deleted");

    companion object {
        /**
         * Case-sensitive; unmatched text such as "Deleted" yields NORMAL.
         */
        fun fromValue(value: String): MessageStatus = entries.firstOrNull { it.value == value } ?: NORMAL
    }
}
