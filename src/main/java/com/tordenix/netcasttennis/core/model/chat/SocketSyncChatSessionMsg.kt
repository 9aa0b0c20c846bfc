package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 同步会话消息。
 * @param sessionId 会话id
 * @param updateMessageId 更新的消息id
 */
@Serializable
data class SocketSyncChatSessionMsg(
    @SerialName("session_id")
    val sessionId: String,

    @SerialName("update_message_id")
    val updateMessageId: String
)
