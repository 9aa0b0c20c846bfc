/*
 * Declares the Room operations on chat_sessions; every query filters by userId. They list, read
 * and update one account's sessions (last-message and unread fields) and delete them, by sessionId
 * or all at once.
 */
package com.tordenix.netcasttennis.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import kotlinx.coroutines.flow.Flow

/**
 * 本地会话 DAO — userId 隔离。
 */
@Dao
interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: LocalChatSession)

    /**
     * Despite its name, this is an insert with REPLACE: a missing session is created, and an
     * existing one is overwritten as a whole row, not field by field.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSession(session: LocalChatSession)

    /**
     * Pinned sessions come first, then those with a later lastMessageAt. lastMessageAt is compared
     * as text, so the order is chronological only when every value uses one sortable format.
     */
    @Query("SELECT * FROM chat_sessions WHERE userId = :userId ORDER BY isPinned DESC, lastMessageAt DESC")
    fun getAllSessions(userId: String): Flow<List<LocalChatSession>>

    @Query("SELECT * FROM chat_sessions WHERE sessionId = :id AND userId = :userId")
    suspend fun getSessionById(id: String, userId: String): LocalChatSession?

    @Query("SELECT * FROM chat_sessions WHERE targetUserId = :targetUserId AND userId = :userId LIMIT 1")
    suspend fun getSessionByTargetUser(targetUserId: String, userId: String): LocalChatSession?

    @Query("DELETE FROM chat_sessions WHERE sessionId = :sessionId AND userId = :userId")
    suspend fun deleteSession(sessionId: String, userId: String)

    /**
     * Changes only the four last-message columns; unreadCount and the pin state keep their values.
     */
    @Query("UPDATE chat_sessions SET lastMessageId = :lastMessageId, lastMessageText = :lastMessageText, lastMessageAt = :lastMessageAt, updatedAt = :updatedAt WHERE sessionId = :sessionId AND userId = :userId")
    suspend fun updateLastMessage(sessionId: String, lastMessageId: String, lastMessageText: String, lastMessageAt: String, updatedAt: String, userId: String)

    @Query("UPDATE chat_sessions SET unreadCount = :count WHERE sessionId = :sessionId AND userId = :userId")
    suspend fun updateUnreadCount(sessionId: String, count: Int, userId: String)

    @Query("UPDATE chat_sessions SET unreadCount = 0 WHERE sessionId = :sessionId AND userId = :userId")
    suspend fun clearUnreadCount(sessionId: String, userId: String)

    /**
     * Sets unreadCount to the given value rather than to zero, so passing 3 leaves three messages
     * unread.
     */
    @Query("UPDATE chat_sessions SET unreadCount = :unreadCount, lastReadMessageId = :lastReadMessageId WHERE sessionId = :sessionId AND userId = :userId")
    suspend fun updateReadState(sessionId: String, lastReadMessageId: String, unreadCount: Int, userId: String)

    @Query("SELECT * FROM chat_sessions WHERE userId = :userId ORDER BY isPinned DESC, lastMessageAt DESC")
    suspend fun getAllSessionsSync(userId: String): List<LocalChatSession>

    @Query("DELETE FROM chat_sessions WHERE userId = :userId")
    suspend fun deleteAllSessionsByUser(userId: String)

    /**
     * SUM over no rows is NULL, so a user with no sessions gets null rather than 0, and callers
     * have to read null as zero.
     */
    @Query("SELECT SUM(unreadCount) FROM chat_sessions WHERE userId = :userId")
    suspend fun getTotalUnreadCount(userId: String): Int?
}
