/*
 * Holds the msgType tag strings that SocketMsg compares against before decoding.
 */
package com.tordenix.netcasttennis.core.model.chat

object SocketMsgType {
    const val SYNC_CHAT_SESSION = "SyncChatSession"
}
