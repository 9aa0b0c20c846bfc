/*
 * Wraps a socket message as a type tag plus a JSON string payload that is decoded on demand.
 */
package com.tordenix.netcasttennis.core.model.chat

import com.tordenix.netcasttennis.utils.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocketMsg(
    @SerialName("msg_type")
    val msgType: String,
    @SerialName("msg_content")
    val msgContent: String
) {
    
    fun parseSyncChatSessionMsg(): SocketSyncChatSessionMsg? {
        // Any other type tag yields null without parsing.
        if (msgType != SocketMsgType.SYNC_CHAT_SESSION) return null
        
        // Malformed payload JSON also yields null instead of throwing.
        return try {
            json.decodeFromString<SocketSyncChatSessionMsg>(msgContent)
        } catch (_: Exception) {
            null
        }
    }
}
