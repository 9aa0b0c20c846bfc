/*
 * Serializable request body pairing a chat session id with the newest locally held message id,
 * under snake_case keys.
 */
package com.tordenix.netcasttennis.core.net.req.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetIncrementalMessagesReq(
    @SerialName("session_id")
    val sessionId: String,

    @SerialName("local_latest_message_id")
    val localLatestMessageId: String
)
