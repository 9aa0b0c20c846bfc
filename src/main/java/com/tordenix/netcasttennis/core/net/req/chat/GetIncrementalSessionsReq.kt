/*
 * Serializable body wrapping a list of per-session message requests, one entry per locally known
 * session.
 */
package com.tordenix.netcasttennis.core.net.req.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetIncrementalSessionsReq(
    @SerialName("local_messages")
    val localMessages: List<GetIncrementalMessagesReq>
)
