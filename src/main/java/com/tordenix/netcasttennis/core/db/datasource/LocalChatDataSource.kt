/*
 * Declares the operations of the local chat store: session rows carrying an unread count and a
 * last-message summary, and message rows looked up by a client message id. Most reads come in two
 * forms, a Flow for observing and a suspend …Sync variant for a single read.
 */
package com.tordenix.netcasttennis.core.db.datasource

import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.ChatSession

import kotlinx.coroutines.flow.Flow

/**
 * Local (Room) cache of chat sessions and messages, kept apart for each signed-in user.
 */
interface LocalChatDataSource {
    suspend fun saveSession(session: ChatSession)

    fun getAllSessions(): Flow<List<LocalChatSession>>

    suspend fun getAllSessionsSync(): List<LocalChatSession>

    suspend fun fetchSession(id: String): LocalChatSession?

    suspend fun fetchSessionByTargetUser(targetUserId: String): LocalChatSession?

    suspend fun updateUnreadCount(sessionId: String, count: Int)

    suspend fun clearUnreadCount(sessionId: String)

    /** Returns false, and changes nothing, when either server value is missing. */
    suspend fun applyServerReadState(
        sessionId: String,
        lastReadMessageId: String?,
        unreadCount: Int?,
        ignoreUnread: Boolean,
    ): Boolean

    suspend fun updateSessionLastMessage(
        sessionId: String,
        lastMessageId: String,
        lastMessageText: String,
        lastMessageAt: String,
    )

    suspend fun getTotalUnreadCount(): Int

    suspend fun deleteSession(sessionId: String)

    /**
     * isSending defaults to false; a message stored with it set is later settled by
     * markMessageSendSuccess or markMessageSendFailed, using the same clientMsgId.
     */
    suspend fun saveMessage(message: ChatMessage, isSending: Boolean = false)

    fun fetchMessages(sessionId: String): Flow<List<LocalChatMessage>>

    suspend fun fetchMessagesSync(sessionId: String): List<LocalChatMessage>

    suspend fun fetchMessage(clientMsgId: String): LocalChatMessage?

    suspend fun markMessageSendFailed(clientMsgId: String)

    /**
     * serverId is recorded against the row found by clientMsgId, so the client id stays the lookup
     * key after sending.
     */
    suspend fun markMessageSendSuccess(clientMsgId: String, serverId: String)

    suspend fun clearCurrentUserData()
}
