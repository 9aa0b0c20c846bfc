/*
 * Serializable request body for adding a chat message; every property except extra is sent under a
 * snake_case key set by SerialName, so renaming a property leaves its wire name unchanged.
 */
package com.tordenix.netcasttennis.core.net.req.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddMessageReq(
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("local_latest_message_id")
    val localLatestMessageId: String,
    @SerialName("message_type")
    val messageType: String,
    @SerialName("message_content")
    val messageContent: String,
    @SerialName("client_msg_id")
    val clientMsgId: String,
    val extra: String,
)
