/*
 * Converts a stored message row into the domain ChatMessage, turning its stored string codes into
 * enums.
 */
package com.tordenix.netcasttennis.core.db.entity

import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.MessageStatus
import com.tordenix.netcasttennis.core.model.chat.MessageType

/**
 * 扩展函数：LocalChatMessage 转换为 ChatMessage
 * @return ChatMessage
 */
fun LocalChatMessage.toChatMessage(): ChatMessage {
    // isSending, sendFailed, localCreatedAt and userId are not copied, so the result carries no
    // local send state or owner.
    return ChatMessage(
        id = id,
        clientMsgId = clientMsgId,
        sessionId = sessionId,
        senderId = senderId,
        messageType = MessageType.fromValue(messageType),
        messageContent = messageContent,
        status = MessageStatus.fromValue(status),
        extra = extra,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
