/*
 * Declares the Room operations on chat_messages; every query method filters by userId, so a call
 * made for one account cannot read, mark or delete another account's rows. A message is written
 * with insertMessage and later resolved by its clientMsgId through markSendFailed or
 * markSendSuccess, while getMessages streams one session's messages in localCreatedAt order.
 */
package com.tordenix.netcasttennis.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import kotlinx.coroutines.flow.Flow

/**
 * 本地消息 DAO — userId 隔离。
 */
@Dao
interface MessageDao {
    /**
     * REPLACE removes any row that clashes on a key and writes this one, so inserting the same
     * message again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: LocalChatMessage)

    @Update
    suspend fun updateMessage(message: LocalChatMessage)

    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId AND userId = :userId ORDER BY localCreatedAt ASC")
    fun getMessages(sessionId: String, userId: String): Flow<List<LocalChatMessage>>

    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId AND userId = :userId ORDER BY localCreatedAt ASC")
    suspend fun getMessagesSync(sessionId: String, userId: String): List<LocalChatMessage>

    @Query("SELECT * FROM chat_messages WHERE clientMsgId = :clientMsgId AND userId = :userId LIMIT 1")
    suspend fun getMessageByClientMsgId(clientMsgId: String, userId: String): LocalChatMessage?

    /** 标记发送失败 */
    @Query("UPDATE chat_messages SET isSending = 0, sendFailed = 1 WHERE clientMsgId = :clientMsgId AND userId = :userId")
    suspend fun markSendFailed(clientMsgId: String, userId: String)

    /** 标记发送成功（使用服务端返回的 ID） */
    @Query("UPDATE chat_messages SET id = :serverId, isSending = 0, sendFailed = 0 WHERE clientMsgId = :clientMsgId AND userId = :userId")
    suspend fun markSendSuccess(clientMsgId: String, serverId: String, userId: String)

    /**
     * Removes only this user's messages, across all sessions; other accounts' rows stay.
     */
    @Query("DELETE FROM chat_messages WHERE userId = :userId")
    suspend fun deleteAllMessagesByUser(userId: String)
}
