package com.tordenix.netcasttennis.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.tordenix.netcasttennis.core.db.dao.MessageDao
import com.tordenix.netcasttennis.core.db.dao.MessageDao_Impl
import com.tordenix.netcasttennis.core.db.dao.SessionDao
import com.tordenix.netcasttennis.core.db.dao.SessionDao_Impl

import kotlin.reflect.KClass

@Suppress(names =
    ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class ChatDatabase_Impl : ChatDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to sessionDao() still build
   * only one SessionDao_Impl.
   */
  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDao_Impl(this)
  }

  /**
   * Same single-instance rule for MessageDao_Impl.
   */
  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "f76b0e62d5a5f6669eb34524cf98be22", "7d3a924a1b9304cdf3ae2ea1d351664c") {
      // Runs when the file has no tables yet. Every table, column, type and index here must match
      // onValidateSchema exactly, because the same file is later checked against those sets.
      public override fun createAllTables(connection: SQLiteConnection) {
        // All 17 columns are NOT NULL with no default, so every insert must supply a value for
        // each one. id alone is the primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_sessions` (`id` TEXT NOT NULL, `sessionType` TEXT NOT NULL, `title` TEXT NOT NULL, `sessionDescription` TEXT NOT NULL, `avatar` TEXT NOT NULL, `status` TEXT NOT NULL, `creatorId` TEXT NOT NULL, `lastMessageId` TEXT NOT NULL, `lastMessageText` TEXT NOT NULL, `lastMessageAt` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `lastReadMessageId` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `otherUserId` TEXT NOT NULL, `participants` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_sessions_userId` ON `chat_sessions` (`userId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_sessions_otherUserId` ON `chat_sessions` (`otherUserId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_sessions_userId_otherUserId` ON `chat_sessions` (`userId`, `otherUserId`)")
        // userId leads this index, so a query filtering on userId can take its lastMessageAt order
        // from the index. lastMessageAt is TEXT, so that order is by string comparison.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_sessions_userId_lastMessageAt` ON `chat_sessions` (`userId`, `lastMessageAt`)")
        // ON DELETE CASCADE removes a session's messages when its row is deleted, and a message
        // whose sessionId names no session is rejected. Both rules apply only on connections with
        // foreign keys enabled, as onOpen does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `clientMsgId` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `senderId` TEXT NOT NULL, `messageType` TEXT NOT NULL, `messageContent` TEXT NOT NULL, `status` TEXT NOT NULL, `extra` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `isSending` INTEGER NOT NULL, `sendFailed` INTEGER NOT NULL, `localCreatedAt` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sessionId`) REFERENCES `chat_sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_sessionId` ON `chat_messages` (`sessionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_clientMsgId` ON `chat_messages` (`clientMsgId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_userId` ON `chat_messages` (`userId`)")
        // Rows of one session can be read in localCreatedAt order from this index. localCreatedAt
        // is INTEGER, so that order is numeric, unlike the TEXT createdAt.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_sessionId_localCreatedAt` ON `chat_messages` (`sessionId`, `localCreatedAt`)")
        // INSERT OR REPLACE on a fixed id keeps a single row holding the identity string passed to
        // this delegate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f76b0e62d5a5f6669eb34524cf98be22')")
      }

      // IF EXISTS lets this run on a partly created file. No index drops are needed, because
      // SQLite removes a table's indexes along with the table.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `chat_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes any full-text sync triggers before migrations touch the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table and compares it with what read() finds on disk.
      // chat_sessions is checked first, so a mismatch there returns at once and chat_messages is
      // not examined. A false result carries the Expected and Found listings as its message.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsChatSessions: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The first four arguments are the name, the declared type, the not-null flag and the
        // primary-key position. id alone has position 1 and every other column has 0, matching
        // PRIMARY KEY(`id`).
        _columnsChatSessions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsChatSessions.put("sessionType", TableInfo.Column("sessionType", "TEXT", true, 0,
            null, 1))
        _columnsChatSessions.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsChatSessions.put("sessionDescription", TableInfo.Column("sessionDescription", "TEXT",
            true, 0, null, 1))
        _columnsChatSessions.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null, 1))
        _columnsChatSessions.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsChatSessions.put("creatorId", TableInfo.Column("creatorId", "TEXT", true, 0, null,
            1))
        _columnsChatSessions.put("lastMessageId", TableInfo.Column("lastMessageId", "TEXT", true, 0,
            null, 1))
        _columnsChatSessions.put("lastMessageText", TableInfo.Column("lastMessageText", "TEXT", true,
            0, null, 1))
        _columnsChatSessions.put("lastMessageAt", TableInfo.Column("lastMessageAt", "TEXT", true, 0,
            null, 1))
        _columnsChatSessions.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0,
            null, 1))
        // Existing files gain this column through CHAT_MIGRATION_1_2. A chat_sessions table still
        // in version-1 shape lacks it, so read() returns a map without it and the comparison below
        // fails.
        _columnsChatSessions.put("lastReadMessageId", TableInfo.Column("lastReadMessageId", "TEXT",
            true, 0, null, 1))
        _columnsChatSessions.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            1))
        _columnsChatSessions.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null,
            1))
        _columnsChatSessions.put("otherUserId", TableInfo.Column("otherUserId", "TEXT", true, 0,
            null, 1))
        _columnsChatSessions.put("participants", TableInfo.Column("participants", "TEXT", true, 0,
            null, 1))
        _columnsChatSessions.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        // Left empty, since chat_sessions references no other table.
        val _foreignKeysChatSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        // Each index is non-unique with ascending columns. Names and column order must match the
        // CREATE INDEX statements exactly.
        _indicesChatSessions.add(TableInfo.Index("index_chat_sessions_userId", false,
            listOf("userId"), listOf("ASC")))
        _indicesChatSessions.add(TableInfo.Index("index_chat_sessions_otherUserId", false,
            listOf("otherUserId"), listOf("ASC")))
        _indicesChatSessions.add(TableInfo.Index("index_chat_sessions_userId_otherUserId", false,
            listOf("userId", "otherUserId"), listOf("ASC", "ASC")))
        _indicesChatSessions.add(TableInfo.Index("index_chat_sessions_userId_lastMessageAt", false,
            listOf("userId", "lastMessageAt"), listOf("ASC", "ASC")))
        val _infoChatSessions: TableInfo = TableInfo("chat_sessions", _columnsChatSessions,
            _foreignKeysChatSessions, _indicesChatSessions)
        val _existingChatSessions: TableInfo = read(connection, "chat_sessions")
        // Example: if the on-disk table had 16 columns because lastReadMessageId was missing,
        // equals returns false and the result lists the expected 17 columns next to the 16 found.
        if (!_infoChatSessions.equals(_existingChatSessions)) {
          return ValidationResult(false, """
              |chat_sessions(com.tordenix.netcasttennis.core.db.entity.LocalChatSession).
              | Expected:
              |""".trimMargin() + _infoChatSessions + """
              |
              | Found:
              |""".trimMargin() + _existingChatSessions)
        }
        val _columnsChatMessages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChatMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsChatMessages.put("clientMsgId", TableInfo.Column("clientMsgId", "TEXT", true, 0,
            null, 1))
        _columnsChatMessages.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null,
            1))
        _columnsChatMessages.put("senderId", TableInfo.Column("senderId", "TEXT", true, 0, null, 1))
        _columnsChatMessages.put("messageType", TableInfo.Column("messageType", "TEXT", true, 0,
            null, 1))
        _columnsChatMessages.put("messageContent", TableInfo.Column("messageContent", "TEXT", true,
            0, null, 1))
        _columnsChatMessages.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsChatMessages.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null, 1))
        _columnsChatMessages.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            1))
        _columnsChatMessages.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null,
            1))
        _columnsChatMessages.put("isSending", TableInfo.Column("isSending", "INTEGER", true, 0, null,
            1))
        _columnsChatMessages.put("sendFailed", TableInfo.Column("sendFailed", "INTEGER", true, 0,
            null, 1))
        _columnsChatMessages.put("localCreatedAt", TableInfo.Column("localCreatedAt", "INTEGER", true,
            0, null, 1))
        _columnsChatMessages.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are the referenced table, the on-delete action, the on-update action, then the
        // local and referenced columns, so sessionId points at chat_sessions.id. These must match
        // the FOREIGN KEY clause in createAllTables.
        _foreignKeysChatMessages.add(TableInfo.ForeignKey("chat_sessions", "CASCADE", "NO ACTION",
            listOf("sessionId"), listOf("id")))
        val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChatMessages.add(TableInfo.Index("index_chat_messages_sessionId", false,
            listOf("sessionId"), listOf("ASC")))
        _indicesChatMessages.add(TableInfo.Index("index_chat_messages_clientMsgId", false,
            listOf("clientMsgId"), listOf("ASC")))
        _indicesChatMessages.add(TableInfo.Index("index_chat_messages_userId", false, listOf("userId"),
            listOf("ASC")))
        _indicesChatMessages.add(TableInfo.Index("index_chat_messages_sessionId_localCreatedAt", false,
            listOf("sessionId", "localCreatedAt"), listOf("ASC", "ASC")))
        val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages,
            _foreignKeysChatMessages, _indicesChatMessages)
        val _existingChatMessages: TableInfo = read(connection, "chat_messages")
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return ValidationResult(false, """
              |chat_messages(com.tordenix.netcasttennis.core.db.entity.LocalChatMessage).
              | Expected:
              |""".trimMargin() + _infoChatMessages + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessages)
        }
        // Reached only when both tables match.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table and view maps are empty, so only the two named tables are watched, and
   * observers of either are told after writes to it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_sessions",
        "chat_messages")
  }

  public override fun clearAllTables() {
    // true marks the schema as having foreign keys, which chat_messages has through sessionId. The
    // listed names are the tables whose rows are deleted.
    super.performClear(true, "chat_sessions", "chat_messages")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so the database
   * can check that every such converter was supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SessionDao::class, SessionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list below stay empty. Moving from
   * version 1 to 2 therefore depends on a manual Migration such as CHAT_MIGRATION_1_2.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same instance on every call, built on first use.
   */
  public override fun sessionDao(): SessionDao = _sessionDao.value

  public override fun messageDao(): MessageDao = _messageDao.value
}
