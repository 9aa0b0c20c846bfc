package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys are snake_case via SerialName, and no field has a default, so decoding fails if any
 * key is missing.
 */
@Serializable
data class ChatMessage(
    val id: String,
    @SerialName("client_msg_id") val clientMsgId: String,
    @SerialName("session_id") val sessionId: String,
    @SerialName("sender_id") val senderId: String,
    @SerialName("message_type") val messageType: MessageType,
    @SerialName("message_content") val messageContent: String,
    val status: MessageStatus,
    val extra: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
)
