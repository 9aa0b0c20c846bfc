/*
 * Serializable bundle of one chat session and its messages, with an optional last-read message id
 * and unread count that default to null.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatSessionIncrementalData(
    val session: ChatSession,
    val messages: List<ChatMessage>,
    @SerialName("last_read_message_id")
    val lastReadMessageId: String? = null,
    @SerialName("unread_count")
    val unreadCount: Int? = null
)
