/*
 * Serializable request pairing a chat session id with the id of the last read message, under
 * snake_case keys.
 */
package com.tordenix.netcasttennis.core.net.req.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkSessionReadReq(
    @SerialName("session_id") val sessionId: String,
    @SerialName("last_read_message_id") val lastReadMessageId: String
)
