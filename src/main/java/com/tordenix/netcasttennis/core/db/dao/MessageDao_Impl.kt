/*
 * Implements MessageDao by binding SQL by hand against the chat_messages table of a RoomDatabase.
 * Two entity adapters, built once in init, turn a LocalChatMessage into the fourteen column
 * parameters, one for insert-or-replace and one for update-by-id. Each query method prepares a
 * statement, binds its arguments by position, reads every row back column by column into a new
 * LocalChatMessage, and closes the statement in a finally block. Writes run through
 * performSuspending as write transactions, one-shot reads as read-only calls, and getMessages as a
 * Flow that runs its query again whenever chat_messages changes.
 */
package com.tordenix.netcasttennis.core.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * Database that every statement runs against. It is assigned once in init from the constructor
   * argument of the same name, which it shadows.
   */
  private val __db: RoomDatabase

  /**
   * Binds all fourteen columns in declaration order. Only insertMessage uses it.
   */
  private val __insertAdapterOfLocalChatMessage: EntityInsertAdapter<LocalChatMessage>
  /**
   * Binds the fourteen new values plus the current id for the WHERE clause. Only updateMessage
   * uses it.
   */
  private val __updateAdapterOfLocalChatMessage: EntityDeleteOrUpdateAdapter<LocalChatMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfLocalChatMessage = object : EntityInsertAdapter<LocalChatMessage>() {
      // Placeholder order must match the bind indexes below one for one, so a new entity column
      // has to be added to both this list and bind. OR REPLACE deletes a row that clashes on a key
      // or unique column before this one is written.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat_messages` (`id`,`clientMsgId`,`sessionId`,`senderId`,`messageType`,`messageContent`,`status`,`extra`,`createdAt`,`updatedAt`,`isSending`,`sendFailed`,`localCreatedAt`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocalChatMessage) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.clientMsgId)
        statement.bindText(3, entity.sessionId)
        statement.bindText(4, entity.senderId)
        statement.bindText(5, entity.messageType)
        statement.bindText(6, entity.messageContent)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.extra)
        statement.bindText(9, entity.createdAt)
        statement.bindText(10, entity.updatedAt)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.isSending) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.sendFailed) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        // localCreatedAt is bound as an integer. It is the sort key for both message lists.
        statement.bindLong(13, entity.localCreatedAt)
        statement.bindText(14, entity.userId)
      }
    }
    this.__updateAdapterOfLocalChatMessage = object : EntityDeleteOrUpdateAdapter<LocalChatMessage>() {
      // OR ABORT stops the statement and throws on a constraint violation. The row is found by id,
      // so if a message's id has changed since it was read, nothing matches and nothing is
      // updated.
      protected override fun createQuery(): String = "UPDATE OR ABORT `chat_messages` SET `id` = ?,`clientMsgId` = ?,`sessionId` = ?,`senderId` = ?,`messageType` = ?,`messageContent` = ?,`status` = ?,`extra` = ?,`createdAt` = ?,`updatedAt` = ?,`isSending` = ?,`sendFailed` = ?,`localCreatedAt` = ?,`userId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LocalChatMessage) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.clientMsgId)
        statement.bindText(3, entity.sessionId)
        statement.bindText(4, entity.senderId)
        statement.bindText(5, entity.messageType)
        statement.bindText(6, entity.messageContent)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.extra)
        statement.bindText(9, entity.createdAt)
        statement.bindText(10, entity.updatedAt)
        val _tmp: Int = if (entity.isSending) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmp_1: Int = if (entity.sendFailed) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        statement.bindLong(13, entity.localCreatedAt)
        statement.bindText(14, entity.userId)
        // Index 15 fills WHERE `id` = ?. It binds the same entity.id as index 1, so this update
        // can never change a message's id; markSendSuccess is the only method here that does.
        statement.bindText(15, entity.id)
      }
    }
  }

  /**
   * isReadOnly false and inTransaction true make the insert an atomic write transaction, and the
   * change then makes open getMessages flows emit again.
   */
  public override suspend fun insertMessage(message: LocalChatMessage): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalChatMessage.insert(_connection, message)
  }

  /**
   * handle returns the number of rows changed, but the count is dropped. Updating a message that
   * is not in the table does nothing and reports nothing.
   */
  public override suspend fun updateMessage(message: LocalChatMessage): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfLocalChatMessage.handle(_connection, message)
  }

  /**
   * Returns a cold Flow: nothing is queried until it is collected. After that, each change to
   * chat_messages runs the block again and emits a fresh list.
   */
  public override fun getMessages(sessionId: String, userId: String): Flow<List<LocalChatMessage>> {
    val _sql: String = "SELECT * FROM chat_messages WHERE sessionId = ? AND userId = ? ORDER BY localCreatedAt ASC"
    // The table names tell Room which changes trigger a rerun, so a query that read another table
    // would need that table listed here too.
    return createFlow(__db, false, arrayOf("chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameters bind by 1-based position: 1 is sessionId and 2 is userId, matching the two ?
        // marks in _sql in order.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        // Column positions are looked up by name once per run, before stepping, so the column
        // order of SELECT * does not matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientMsgId: Int = getColumnIndexOrThrow(_stmt, "clientMsgId")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
        val _columnIndexOfMessageContent: Int = getColumnIndexOrThrow(_stmt, "messageContent")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSending: Int = getColumnIndexOrThrow(_stmt, "isSending")
        val _columnIndexOfSendFailed: Int = getColumnIndexOrThrow(_stmt, "sendFailed")
        val _columnIndexOfLocalCreatedAt: Int = getColumnIndexOrThrow(_stmt, "localCreatedAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        // Starts empty, so a session with no messages for this user emits an empty list, never
        // null.
        val _result: MutableList<LocalChatMessage> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so the loop reads
        // every matching row in ascending localCreatedAt order.
        while (_stmt.step()) {
          val _item: LocalChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientMsgId: String
          _tmpClientMsgId = _stmt.getText(_columnIndexOfClientMsgId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpMessageType: String
          _tmpMessageType = _stmt.getText(_columnIndexOfMessageType)
          val _tmpMessageContent: String
          _tmpMessageContent = _stmt.getText(_columnIndexOfMessageContent)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpIsSending: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSending).toInt()
          // Any nonzero value reads as true, so a stored 1 or 2 both mean sending; only 0 reads as
          // false.
          _tmpIsSending = _tmp != 0
          val _tmpSendFailed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSendFailed).toInt()
          _tmpSendFailed = _tmp_1 != 0
          val _tmpLocalCreatedAt: Long
          _tmpLocalCreatedAt = _stmt.getLong(_columnIndexOfLocalCreatedAt)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          // Arguments are positional and must follow the entity's constructor order, the same
          // fourteen columns as the insert.
          _item = LocalChatMessage(_tmpId,_tmpClientMsgId,_tmpSessionId,_tmpSenderId,_tmpMessageType,_tmpMessageContent,_tmpStatus,_tmpExtra,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSending,_tmpSendFailed,_tmpLocalCreatedAt,_tmpUserId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same query and row mapping as getMessages, but runs once and returns a snapshot
   * instead of watching the table.
   */
  public override suspend fun getMessagesSync(sessionId: String, userId: String): List<LocalChatMessage> {
    val _sql: String = "SELECT * FROM chat_messages WHERE sessionId = ? AND userId = ? ORDER BY localCreatedAt ASC"
    // isReadOnly true and inTransaction false: a single read with no transaction around it.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientMsgId: Int = getColumnIndexOrThrow(_stmt, "clientMsgId")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
        val _columnIndexOfMessageContent: Int = getColumnIndexOrThrow(_stmt, "messageContent")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSending: Int = getColumnIndexOrThrow(_stmt, "isSending")
        val _columnIndexOfSendFailed: Int = getColumnIndexOrThrow(_stmt, "sendFailed")
        val _columnIndexOfLocalCreatedAt: Int = getColumnIndexOrThrow(_stmt, "localCreatedAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _result: MutableList<LocalChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientMsgId: String
          _tmpClientMsgId = _stmt.getText(_columnIndexOfClientMsgId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpMessageType: String
          _tmpMessageType = _stmt.getText(_columnIndexOfMessageType)
          val _tmpMessageContent: String
          _tmpMessageContent = _stmt.getText(_columnIndexOfMessageContent)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpIsSending: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSending).toInt()
          _tmpIsSending = _tmp != 0
          val _tmpSendFailed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSendFailed).toInt()
          _tmpSendFailed = _tmp_1 != 0
          val _tmpLocalCreatedAt: Long
          _tmpLocalCreatedAt = _stmt.getLong(_columnIndexOfLocalCreatedAt)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _item = LocalChatMessage(_tmpId,_tmpClientMsgId,_tmpSessionId,_tmpSenderId,_tmpMessageType,_tmpMessageContent,_tmpStatus,_tmpExtra,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSending,_tmpSendFailed,_tmpLocalCreatedAt,_tmpUserId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds one message by the id the client assigned to it. Returns null when this user has no such
   * message.
   */
  public override suspend fun getMessageByClientMsgId(clientMsgId: String, userId: String): LocalChatMessage? {
    val _sql: String = "SELECT * FROM chat_messages WHERE clientMsgId = ? AND userId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, clientMsgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientMsgId: Int = getColumnIndexOrThrow(_stmt, "clientMsgId")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
        val _columnIndexOfMessageContent: Int = getColumnIndexOrThrow(_stmt, "messageContent")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSending: Int = getColumnIndexOrThrow(_stmt, "isSending")
        val _columnIndexOfSendFailed: Int = getColumnIndexOrThrow(_stmt, "sendFailed")
        val _columnIndexOfLocalCreatedAt: Int = getColumnIndexOrThrow(_stmt, "localCreatedAt")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        // LIMIT 1 and a single step() mean at most one row is read. If several rows share the
        // clientMsgId, the query does not fix which one comes back.
        val _result: LocalChatMessage?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpClientMsgId: String
          _tmpClientMsgId = _stmt.getText(_columnIndexOfClientMsgId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpMessageType: String
          _tmpMessageType = _stmt.getText(_columnIndexOfMessageType)
          val _tmpMessageContent: String
          _tmpMessageContent = _stmt.getText(_columnIndexOfMessageContent)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpIsSending: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSending).toInt()
          _tmpIsSending = _tmp != 0
          val _tmpSendFailed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSendFailed).toInt()
          _tmpSendFailed = _tmp_1 != 0
          val _tmpLocalCreatedAt: Long
          _tmpLocalCreatedAt = _stmt.getLong(_columnIndexOfLocalCreatedAt)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _result = LocalChatMessage(_tmpId,_tmpClientMsgId,_tmpSessionId,_tmpSenderId,_tmpMessageType,_tmpMessageContent,_tmpStatus,_tmpExtra,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSending,_tmpSendFailed,_tmpLocalCreatedAt,_tmpUserId)
        } else {
          // Reached when no row matches, including when the clientMsgId exists only under another
          // userId.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears isSending and sets sendFailed on the matching message. Every other column, including
   * id, keeps its value.
   */
  public override suspend fun markSendFailed(clientMsgId: String, userId: String) {
    val _sql: String = "UPDATE chat_messages SET isSending = 0, sendFailed = 1 WHERE clientMsgId = ? AND userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, clientMsgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        // One step() runs the UPDATE. If no row matches, nothing changes and no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces the local id with serverId and clears both send flags. For example, a row with id L
   * and clientMsgId C becomes id S after markSendSuccess(C, S, user). An object read before this
   * call still holds L, so passing it to updateMessage will no longer match the row.
   */
  public override suspend fun markSendSuccess(
    clientMsgId: String,
    serverId: String,
    userId: String,
  ) {
    val _sql: String = "UPDATE chat_messages SET id = ?, isSending = 0, sendFailed = 0 WHERE clientMsgId = ? AND userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind order follows the SQL text: serverId fills SET id = ?, then clientMsgId and userId
        // fill the WHERE clause. Swapping the first two would write the client id as the row id.
        _stmt.bindText(_argIndex, serverId)
        _argIndex = 2
        _stmt.bindText(_argIndex, clientMsgId)
        _argIndex = 3
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every message of this user, across all sessions, in one statement inside a write
   * transaction.
   */
  public override suspend fun deleteAllMessagesByUser(userId: String) {
    val _sql: String = "DELETE FROM chat_messages WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps straight to String, Long or Boolean, so this DAO needs no
     * TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
