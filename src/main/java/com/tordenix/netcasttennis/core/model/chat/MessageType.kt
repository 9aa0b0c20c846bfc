/*
 * Message type enum; serialization uses the SerialName strings, and fromValue maps raw strings
 * through the value field.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageType(val value: String) {
    @SerialName("text") TEXT("text"),
    @SerialName("image") IMAGE("image"),
    @SerialName("video") VIDEO("video"),
    @SerialName("link_card") LINK_CARD("link_card"),
    @SerialName("activity_card") ACTIVITY_CARD("activity_card");

    companion object {
        /**
         * Case-sensitive; unmatched text such as "audio" becomes TEXT.
         */
        fun fromValue(value: String): MessageType = entries.firstOrNull { it.value == value } ?: TEXT
    }
}
