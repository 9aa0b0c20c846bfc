/*
 * Stores and reads chat sessions and messages through the two DAOs from ChatDatabase, scoping
 * every DAO call to the id that AccountUtil.getUser() returns at the moment of the call. Model
 * objects are mapped with toLocalChatSession or toLocalChatMessage before writing, while reads
 * hand back the local entity types, either as a Flow or as a one-shot suspend list. Because the
 * user id is looked up per call rather than held, later calls follow whichever user is current.
 * saveSession and saveMessage first read the existing row, then choose between update and insert.
 */
package com.tordenix.netcasttennis.core.db.datasource

import android.util.Log

import com.tordenix.netcasttennis.core.db.ChatDatabase
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.ChatSession
import com.tordenix.netcasttennis.core.model.chat.toLocalChatMessage
import com.tordenix.netcasttennis.core.model.chat.toLocalChatSession
import com.tordenix.netcasttennis.utils.AccountUtil

import kotlinx.coroutines.flow.Flow

import javax.inject.Inject

class LocalChatDataSourceImpl @Inject constructor(
    database: ChatDatabase
) : LocalChatDataSource {

    /**
     * Both DAOs are taken from the database once at construction; only the user id is resolved per
     * call.
     */
    private val sessionDao = database.sessionDao()
    private val messageDao = database.messageDao()

    override suspend fun saveSession(session: ChatSession) {
        // 本地会话与消息都按当前用户 id 隔离；已存在的会话保留本地的未读数与已读位置。
        val currentUserId = AccountUtil.getUser().id
        val localSession = session.toLocalChatSession(currentUserId)
        // The lookup is limited to the current user, so a session with this id stored under
        // another user is not found here.
        val existingSession = sessionDao.getSessionById(session.id, currentUserId)
        if (existingSession != null) {
            // Example: if the stored row has unreadCount 5 and lastReadMessageId "m9", every other
            // field comes from the incoming session but 5 and "m9" are kept.
            sessionDao.updateSession(
                localSession.copy(
                    unreadCount = existingSession.unreadCount,
                    lastReadMessageId = existingSession.lastReadMessageId,
                )
            )
            // Returning here keeps insertSession from also running for a session that is already
            // stored.
            return
        }

        sessionDao.insertSession(localSession)
    }

    override fun getAllSessions(): Flow<List<LocalChatSession>> {
        return sessionDao.getAllSessions(AccountUtil.getUser().id)
    }

    override suspend fun getAllSessionsSync(): List<LocalChatSession> {
        return sessionDao.getAllSessionsSync(AccountUtil.getUser().id)
    }

    override suspend fun fetchSession(id: String): LocalChatSession? {
        return sessionDao.getSessionById(id, AccountUtil.getUser().id)
    }

    override suspend fun fetchSessionByTargetUser(targetUserId: String): LocalChatSession? {
        return sessionDao.getSessionByTargetUser(targetUserId, AccountUtil.getUser().id)
    }

    override suspend fun updateUnreadCount(sessionId: String, count: Int) {
        sessionDao.updateUnreadCount(sessionId, count, AccountUtil.getUser().id)
    }

    override suspend fun clearUnreadCount(sessionId: String) {
        sessionDao.clearUnreadCount(sessionId, AccountUtil.getUser().id)
    }

    override suspend fun applyServerReadState(
        sessionId: String,
        lastReadMessageId: String?,
        unreadCount: Int?,
        ignoreUnread: Boolean,
    ): Boolean {
        // Nothing is written and false is returned unless the server supplied both values, so a
        // partial read state never overwrites local data.
        if (lastReadMessageId == null || unreadCount == null) {
            return false
        }
        sessionDao.updateReadState(
            sessionId = sessionId,
            lastReadMessageId = lastReadMessageId,
            unreadCount = if (ignoreUnread) 0 else unreadCount,
            userId = AccountUtil.getUser().id,
        )
        return true
    }

    override suspend fun updateSessionLastMessage(
        sessionId: String,
        lastMessageId: String,
        lastMessageText: String,
        lastMessageAt: String,
    ) {
        sessionDao.updateLastMessage(
            sessionId = sessionId,
            lastMessageId = lastMessageId,
            lastMessageText = lastMessageText,
            lastMessageAt = lastMessageAt,
            updatedAt = lastMessageAt,
            userId = AccountUtil.getUser().id,
        )
        Log.d(
            "LocalChatDataSource",
            "更新会话最后一条消息成功: sessionId=$sessionId, text=$lastMessageText"
        )
    }

    override suspend fun getTotalUnreadCount(): Int {
        // A null total from the DAO is reported as 0.
        return sessionDao.getTotalUnreadCount(AccountUtil.getUser().id) ?: 0
    }

    override suspend fun deleteSession(sessionId: String) {
        sessionDao.deleteSession(sessionId, AccountUtil.getUser().id)
        Log.d("LocalChatDataSource", "已删除会话: sessionId=$sessionId")
    }

    override suspend fun saveMessage(message: ChatMessage, isSending: Boolean) {
        val currentUserId = AccountUtil.getUser().id
        // `clientMsgId + currentUserId` 用作消息的幂等键。An empty clientMsgId matches nothing.
        val existingMessage = if (message.clientMsgId.isEmpty()) null else messageDao.getMessageByClientMsgId(
            clientMsgId = message.clientMsgId,
            userId = currentUserId,
        )
        val incomingLocalMessage = message.toLocalChatMessage(
            isSending = isSending,
            currentUserId = currentUserId,
        )
        if (existingMessage == null) {
            messageDao.insertMessage(incomingLocalMessage)
            return
        }

        // The update keeps the stored row's id and localCreatedAt, so the record's local creation
        // time survives while its other fields are replaced.
        val previousId = existingMessage.id
        val replacementId = incomingLocalMessage.id
        messageDao.updateMessage(
            incomingLocalMessage.copy(
                id = previousId,
                localCreatedAt = existingMessage.localCreatedAt,
            )
        )

        // id 变化时把该 clientMsgId 对应的本地记录切换到新的消息 id，而不是额外插入一条消息。
        if (previousId != replacementId) {
            // Example: the stored row has id "a" and the incoming message has id "b"; the row is
            // first updated under "a", then markSendSuccess is called with serverId "b" for the
            // same clientMsgId.
            messageDao.markSendSuccess(
                clientMsgId = message.clientMsgId,
                serverId = replacementId,
                userId = currentUserId,
            )
        }
    }


    override fun fetchMessages(sessionId: String): Flow<List<LocalChatMessage>> {
        return messageDao.getMessages(sessionId, AccountUtil.getUser().id)
    }

    override suspend fun fetchMessagesSync(sessionId: String): List<LocalChatMessage> {
        return messageDao.getMessagesSync(sessionId, AccountUtil.getUser().id)
    }

    override suspend fun fetchMessage(clientMsgId: String): LocalChatMessage? {
        // Unlike saveMessage, an empty clientMsgId is passed straight to the DAO here.
        return messageDao.getMessageByClientMsgId(clientMsgId, AccountUtil.getUser().id)

    }

    override suspend fun markMessageSendFailed(clientMsgId: String) {
        messageDao.markSendFailed(clientMsgId, AccountUtil.getUser().id)
    }

    override suspend fun markMessageSendSuccess(clientMsgId: String, serverId: String) {
        messageDao.markSendSuccess(clientMsgId, serverId, AccountUtil.getUser().id)
    }

    override suspend fun clearCurrentUserData() {
        // 删除当前用户名下的 Room 会话与消息数据。
        val currentUserId = AccountUtil.getUser().id
        sessionDao.deleteAllSessionsByUser(currentUserId)
        messageDao.deleteAllMessagesByUser(currentUserId)
        Log.d("LocalChatDataSource", "已清理用户 $currentUserId 的所有聊天数据")
    }
}
