/*
 * Holds one chat session's read position and unread count, serialized with snake_case JSON keys
 * through kotlinx.serialization.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionReadState(
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("last_read_message_id")
    val lastReadMessageId: String,
    @SerialName("unread_count")
    val unreadCount: Int
)
