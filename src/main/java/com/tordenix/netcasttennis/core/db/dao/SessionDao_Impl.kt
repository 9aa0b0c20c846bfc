/*
 * Stores and reads per-user chat sessions in the `chat_sessions` table of a Room database, turning
 * each row into a LocalChatSession and back. Whole-entity writes go through two adapters built
 * once in init, while the column-level updates and deletes prepare a fresh statement on each call.
 * All writes run through performSuspending on a write connection inside a transaction. Reads run
 * once on a read-only connection, except getAllSessions, which returns a Flow that re-runs its
 * query whenever Room sees `chat_sessions` change. Every SQL query and column-level write filters
 * on userId, and the participants list travels as one text column encoded and decoded by
 * ChatConverters.
 */
package com.tordenix.netcasttennis.core.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.tordenix.netcasttennis.core.db.converters.ChatConverters
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The suppressed warnings cover the unchecked casts and the underscore-prefixed local names used
 * throughout the class.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class SessionDao_Impl(
  __db: RoomDatabase,
) : SessionDao {
  /**
   * Database that every method takes its connections from; createFlow also uses it to watch
   * `chat_sessions` for changes that should re-run a query.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertSession; its INSERT OR REPLACE statement deletes any
   * row that clashes with a unique or primary key constraint and writes the new one in its place,
   * rather than failing.
   */
  private val __insertAdapterOfLocalChatSession: EntityInsertAdapter<LocalChatSession>

  /**
   * Built once in init and reused by updateSession; it matches rows on `id` alone, and OR ABORT
   * makes a constraint violation abort the statement and throw instead of silently skipping the
   * row.
   */
  private val __updateAdapterOfLocalChatSession: EntityDeleteOrUpdateAdapter<LocalChatSession>
  /**
   * The constructor parameter has the same name as the field, so `this.` is needed to assign the
   * field rather than the parameter itself.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLocalChatSession = object : EntityInsertAdapter<LocalChatSession>() {
      // The column list sets the placeholder positions, so position n here must match bind index n
      // below; adding or reordering a column means changing both together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chat_sessions` (`id`,`sessionType`,`title`,`sessionDescription`,`avatar`,`status`,`creatorId`,`lastMessageId`,`lastMessageText`,`lastMessageAt`,`unreadCount`,`lastReadMessageId`,`createdAt`,`updatedAt`,`otherUserId`,`participants`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the entity's properties to the 17 placeholders by their 1-based position, in the
      // same order as the column list above.
      protected override fun bind(statement: SQLiteStatement, entity: LocalChatSession) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sessionType)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.sessionDescription)
        statement.bindText(5, entity.avatar)
        statement.bindText(6, entity.status)
        statement.bindText(7, entity.creatorId)
        statement.bindText(8, entity.lastMessageId)
        statement.bindText(9, entity.lastMessageText)
        statement.bindText(10, entity.lastMessageAt)
        // The Int count is widened to Long because integers are bound as 64-bit values; readers
        // narrow it back with toInt.
        statement.bindLong(11, entity.unreadCount.toLong())
        statement.bindText(12, entity.lastReadMessageId)
        statement.bindText(13, entity.createdAt)
        statement.bindText(14, entity.updatedAt)
        statement.bindText(15, entity.otherUserId)
        // The participant list is stored as a single text value, so it must be encoded here and
        // decoded with toParticipantList when it is read.
        val _tmp: String = ChatConverters.fromParticipantList(entity.participants)
        statement.bindText(16, _tmp)
        statement.bindText(17, entity.userId)
      }
    }
    this.__updateAdapterOfLocalChatSession = object : EntityDeleteOrUpdateAdapter<LocalChatSession>()
        {
      // There are 18 placeholders: the first 17 set every column, `id` included, and the 18th is
      // the `id` in the WHERE clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `chat_sessions` SET `id` = ?,`sessionType` = ?,`title` = ?,`sessionDescription` = ?,`avatar` = ?,`status` = ?,`creatorId` = ?,`lastMessageId` = ?,`lastMessageText` = ?,`lastMessageAt` = ?,`unreadCount` = ?,`lastReadMessageId` = ?,`createdAt` = ?,`updatedAt` = ?,`otherUserId` = ?,`participants` = ?,`userId` = ? WHERE `id` = ?"

      // Binds the same 17 values as the insert adapter, plus the key for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: LocalChatSession) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sessionType)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.sessionDescription)
        statement.bindText(5, entity.avatar)
        statement.bindText(6, entity.status)
        statement.bindText(7, entity.creatorId)
        statement.bindText(8, entity.lastMessageId)
        statement.bindText(9, entity.lastMessageText)
        statement.bindText(10, entity.lastMessageAt)
        statement.bindLong(11, entity.unreadCount.toLong())
        statement.bindText(12, entity.lastReadMessageId)
        statement.bindText(13, entity.createdAt)
        statement.bindText(14, entity.updatedAt)
        statement.bindText(15, entity.otherUserId)
        val _tmp: String = ChatConverters.fromParticipantList(entity.participants)
        statement.bindText(16, _tmp)
        statement.bindText(17, entity.userId)
        // The id is bound a second time for the WHERE clause. Because position 1 sets `id` to the
        // same value, the key never changes: a session with id "s1" gives SET id = 's1', … WHERE
        // id = 's1'.
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * Runs in a write transaction. Inserting a session whose key already exists replaces the stored
   * row as a whole, so any column the caller left at its default overwrites the saved value.
   */
  public override suspend fun insertSession(session: LocalChatSession): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalChatSession.insert(_connection, session)
  }

  /**
   * Overwrites every column of the row whose id matches, with no userId condition. If no row has
   * that id, nothing changes and no error is raised.
   */
  public override suspend fun updateSession(session: LocalChatSession): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfLocalChatSession.handle(_connection, session)
  }

  /**
   * Returns a Flow that runs the query once per collection and again after each write Room reports
   * on `chat_sessions`, so any insert, update or delete below makes collectors receive a fresh
   * list.
   */
  public override fun getAllSessions(userId: String): Flow<List<LocalChatSession>> {
    // lastMessageAt is text, so ORDER BY compares strings character by character: with DESC, "9"
    // comes before "10" because '9' sorts after '1'.
    val _sql: String = "SELECT * FROM chat_sessions WHERE userId = ? ORDER BY lastMessageAt DESC"
    // The false argument means the block does not run inside a transaction; the array names the
    // table whose changes trigger a re-query.
    return createFlow(__db, false, arrayOf("chat_sessions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Column positions are looked up by name because `SELECT *` does not fix the column order
        // in the query text; getColumnIndexOrThrow throws if a column is missing, such as after a
        // schema change.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSessionDescription: Int = getColumnIndexOrThrow(_stmt, "sessionDescription")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfLastMessageId: Int = getColumnIndexOrThrow(_stmt, "lastMessageId")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfLastReadMessageId: Int = getColumnIndexOrThrow(_stmt, "lastReadMessageId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfParticipants: Int = getColumnIndexOrThrow(_stmt, "participants")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _result: MutableList<LocalChatSession> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so a user with no
        // sessions gets an empty list, not null.
        while (_stmt.step()) {
          val _item: LocalChatSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionType: String
          _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSessionDescription: String
          _tmpSessionDescription = _stmt.getText(_columnIndexOfSessionDescription)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatorId: String
          _tmpCreatorId = _stmt.getText(_columnIndexOfCreatorId)
          val _tmpLastMessageId: String
          _tmpLastMessageId = _stmt.getText(_columnIndexOfLastMessageId)
          val _tmpLastMessageText: String
          _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          val _tmpLastMessageAt: String
          _tmpLastMessageAt = _stmt.getText(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          // Read as a 64-bit value and narrowed to Int, the reverse of the bindLong(…toLong())
          // used when writing.
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpLastReadMessageId: String
          _tmpLastReadMessageId = _stmt.getText(_columnIndexOfLastReadMessageId)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpOtherUserId: String
          _tmpOtherUserId = _stmt.getText(_columnIndexOfOtherUserId)
          val _tmpParticipants: List<ChatSessionParticipant>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfParticipants)
          // Rebuilds the participant list from the text written by fromParticipantList.
          _tmpParticipants = ChatConverters.toParticipantList(_tmp)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          // Arguments are passed by position, so their order must follow LocalChatSession's
          // constructor parameters; a change to that constructor means changing this call as well.
          _item = LocalChatSession(_tmpId,_tmpSessionType,_tmpTitle,_tmpSessionDescription,_tmpAvatar,_tmpStatus,_tmpCreatorId,_tmpLastMessageId,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpLastReadMessageId,_tmpCreatedAt,_tmpUpdatedAt,_tmpOtherUserId,_tmpParticipants,_tmpUserId)
          _result.add(_item)
        }
        // The finished list is the block's value and becomes the Flow's next emission.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and ordering as getAllSessions, run once: the caller suspends until the list is
   * read and gets no later updates.
   */
  public override suspend fun getAllSessionsSync(userId: String): List<LocalChatSession> {
    val _sql: String = "SELECT * FROM chat_sessions WHERE userId = ? ORDER BY lastMessageAt DESC"
    // Read-only connection with no transaction (true, false), unlike the write methods, which pass
    // false, true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSessionDescription: Int = getColumnIndexOrThrow(_stmt, "sessionDescription")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfLastMessageId: Int = getColumnIndexOrThrow(_stmt, "lastMessageId")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfLastReadMessageId: Int = getColumnIndexOrThrow(_stmt, "lastReadMessageId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfParticipants: Int = getColumnIndexOrThrow(_stmt, "participants")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _result: MutableList<LocalChatSession> = mutableListOf()
        // Each matching row becomes one list entry; the loop ends when step() reports no more
        // rows.
        while (_stmt.step()) {
          val _item: LocalChatSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionType: String
          _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSessionDescription: String
          _tmpSessionDescription = _stmt.getText(_columnIndexOfSessionDescription)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatorId: String
          _tmpCreatorId = _stmt.getText(_columnIndexOfCreatorId)
          val _tmpLastMessageId: String
          _tmpLastMessageId = _stmt.getText(_columnIndexOfLastMessageId)
          val _tmpLastMessageText: String
          _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          val _tmpLastMessageAt: String
          _tmpLastMessageAt = _stmt.getText(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpLastReadMessageId: String
          _tmpLastReadMessageId = _stmt.getText(_columnIndexOfLastReadMessageId)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpOtherUserId: String
          _tmpOtherUserId = _stmt.getText(_columnIndexOfOtherUserId)
          val _tmpParticipants: List<ChatSessionParticipant>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfParticipants)
          _tmpParticipants = ChatConverters.toParticipantList(_tmp)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          // Arguments follow the constructor's parameter order, the same as in getAllSessions.
          _item =
              LocalChatSession(_tmpId,_tmpSessionType,_tmpTitle,_tmpSessionDescription,_tmpAvatar,_tmpStatus,_tmpCreatorId,_tmpLastMessageId,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpLastReadMessageId,_tmpCreatedAt,_tmpUpdatedAt,_tmpOtherUserId,_tmpParticipants,_tmpUserId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one session by id, limited to the given user; returns null when no row matches both
   * values.
   */
  public override suspend fun getSessionById(id: String, userId: String): LocalChatSession? {
    // LIMIT 1 lets the query stop after the first match, so at most one row is read below.
    val _sql: String = "SELECT * FROM chat_sessions WHERE id = ? AND userId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Placeholders are numbered in the order they appear in the SQL: 1 is the id and 2 is the
        // userId.
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSessionDescription: Int = getColumnIndexOrThrow(_stmt, "sessionDescription")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfLastMessageId: Int = getColumnIndexOrThrow(_stmt, "lastMessageId")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfLastReadMessageId: Int = getColumnIndexOrThrow(_stmt, "lastReadMessageId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfParticipants: Int = getColumnIndexOrThrow(_stmt, "participants")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _result: LocalChatSession?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionType: String
          _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSessionDescription: String
          _tmpSessionDescription = _stmt.getText(_columnIndexOfSessionDescription)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatorId: String
          _tmpCreatorId = _stmt.getText(_columnIndexOfCreatorId)
          val _tmpLastMessageId: String
          _tmpLastMessageId = _stmt.getText(_columnIndexOfLastMessageId)
          val _tmpLastMessageText: String
          _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          val _tmpLastMessageAt: String
          _tmpLastMessageAt = _stmt.getText(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpLastReadMessageId: String
          _tmpLastReadMessageId = _stmt.getText(_columnIndexOfLastReadMessageId)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpOtherUserId: String
          _tmpOtherUserId = _stmt.getText(_columnIndexOfOtherUserId)
          val _tmpParticipants: List<ChatSessionParticipant>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfParticipants)
          _tmpParticipants = ChatConverters.toParticipantList(_tmp)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _result =
              LocalChatSession(_tmpId,_tmpSessionType,_tmpTitle,_tmpSessionDescription,_tmpAvatar,_tmpStatus,_tmpCreatorId,_tmpLastMessageId,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpLastReadMessageId,_tmpCreatedAt,_tmpUpdatedAt,_tmpOtherUserId,_tmpParticipants,_tmpUserId)
        } else {
          // Also reached when the id exists but belongs to a different userId, because both
          // conditions must hold.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the user's session with the given other user, limited to rows whose sessionType equals
   * the literal 'single'.
   */
  public override suspend fun getSessionByTargetUser(targetUserId: String, userId: String):
      LocalChatSession? {
    // With LIMIT 1 and no ORDER BY, the query does not say which row comes back if several rows
    // match.
    val _sql: String = "SELECT * FROM chat_sessions WHERE sessionType = 'single' AND otherUserId = ? AND userId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Position 1 is otherUserId and position 2 is userId, in the order they appear in the
        // WHERE clause.
        _stmt.bindText(_argIndex, targetUserId)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "sessionType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSessionDescription: Int = getColumnIndexOrThrow(_stmt, "sessionDescription")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatorId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfLastMessageId: Int = getColumnIndexOrThrow(_stmt, "lastMessageId")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfLastReadMessageId: Int = getColumnIndexOrThrow(_stmt, "lastReadMessageId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfParticipants: Int = getColumnIndexOrThrow(_stmt, "participants")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _result: LocalChatSession?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionType: String
          _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSessionDescription: String
          _tmpSessionDescription = _stmt.getText(_columnIndexOfSessionDescription)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatorId: String
          _tmpCreatorId = _stmt.getText(_columnIndexOfCreatorId)
          val _tmpLastMessageId: String
          _tmpLastMessageId = _stmt.getText(_columnIndexOfLastMessageId)
          val _tmpLastMessageText: String
          _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          val _tmpLastMessageAt: String
          _tmpLastMessageAt = _stmt.getText(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpLastReadMessageId: String
          _tmpLastReadMessageId = _stmt.getText(_columnIndexOfLastReadMessageId)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpOtherUserId: String
          _tmpOtherUserId = _stmt.getText(_columnIndexOfOtherUserId)
          val _tmpParticipants: List<ChatSessionParticipant>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfParticipants)
          _tmpParticipants = ChatConverters.toParticipantList(_tmp)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          _result =
              LocalChatSession(_tmpId,_tmpSessionType,_tmpTitle,_tmpSessionDescription,_tmpAvatar,_tmpStatus,_tmpCreatorId,_tmpLastMessageId,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpLastReadMessageId,_tmpCreatedAt,_tmpUpdatedAt,_tmpOtherUserId,_tmpParticipants,_tmpUserId)
        } else {
          // Null when the user has no 'single' session with that other user, including sessions of
          // any other type with the same otherUserId.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds up unreadCount across all of the user's sessions. For rows holding 2, 0 and 5 the result
   * is 7.
   */
  public override suspend fun getTotalUnreadCount(userId: String): Int {
    // An aggregate with no GROUP BY returns exactly one row even when no rows match, and in that
    // case SUM is NULL.
    val _sql: String = "SELECT SUM(unreadCount) FROM chat_sessions WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only column, the SUM expression; the 64-bit total is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets unreadCount to the given value rather than adding to it; if no row matches both the id
   * and the userId, the statement changes nothing and raises no error.
   */
  public override suspend fun updateUnreadCount(
    sessionId: String,
    count: Int,
    userId: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE chat_sessions SET unreadCount = ? WHERE id = ? AND userId = ?"
    // use() closes the statement when the block ends, even if step() throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, count.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, sessionId)
      _argIndex = 3
      _stmt.bindText(_argIndex, userId)
      // step() runs the UPDATE; its return value is not checked, so the caller cannot tell how
      // many rows changed.
      _stmt.step()
    }
  }

  /**
   * Same effect as calling updateUnreadCount with a count of 0, with the zero written into the SQL
   * instead of bound.
   */
  public override suspend fun clearUnreadCount(sessionId: String, userId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE chat_sessions SET unreadCount = 0 WHERE id = ? AND userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, sessionId)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * Writes lastReadMessageId and unreadCount in one statement, so both change together or not at
   * all.
   */
  public override suspend fun updateReadState(
    sessionId: String,
    lastReadMessageId: String,
    unreadCount: Int,
    userId: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE chat_sessions SET lastReadMessageId = ?, unreadCount = ? WHERE id = ? AND userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Positions follow the SQL: the two SET values first, then the id and userId from the WHERE
      // clause.
      _stmt.bindText(_argIndex, lastReadMessageId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, unreadCount.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, sessionId)
      _argIndex = 4
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * Updates the session's last-message fields and updatedAt, leaving unreadCount and the read
   * state as they were.
   */
  public override suspend fun updateLastMessage(
    sessionId: String,
    lastMessageId: String,
    lastMessageText: String,
    lastMessageAt: String,
    updatedAt: String,
    userId: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE chat_sessions SET lastMessageId = ?, lastMessageText = ?, lastMessageAt = ?, updatedAt = ? WHERE id = ? AND userId = ?"
    // Because lastMessageAt is the sort key of getAllSessions, this write can move the session
    // within the list that active collectors of that Flow receive next.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Positions 1 to 4 are the SET values in the order of the SQL, and 5 and 6 are the id and
      // userId in the WHERE clause.
      _stmt.bindText(_argIndex, lastMessageId)
      _argIndex = 2
      _stmt.bindText(_argIndex, lastMessageText)
      _argIndex = 3
      _stmt.bindText(_argIndex, lastMessageAt)
      _argIndex = 4
      _stmt.bindText(_argIndex, updatedAt)
      _argIndex = 5
      _stmt.bindText(_argIndex, sessionId)
      _argIndex = 6
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * Deletes one session only if it belongs to the given user; a missing row is not an error.
   */
  public override suspend fun deleteSession(sessionId: String, userId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chat_sessions WHERE id = ? AND userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, sessionId)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * Deletes every session row for this user; rows stored under other userIds are left as they are.
   */
  public override suspend fun deleteAllSessionsByUser(userId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chat_sessions WHERE userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
  }

  /**
   * The database asks for this list to learn which converter instances it must supply; it is empty
   * because ChatConverters is called directly by its class name.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
