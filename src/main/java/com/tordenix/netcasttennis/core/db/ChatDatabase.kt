/*
 * Declares the Room database over chat sessions and their messages at schema version 2. It hands
 * out one DAO for each of the two entity tables.
 */
package com.tordenix.netcasttennis.core.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.tordenix.netcasttennis.core.db.dao.MessageDao
import com.tordenix.netcasttennis.core.db.dao.SessionDao
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

@Database(
    entities = [LocalChatSession::class, LocalChatMessage::class],
    version = 2,
    exportSchema = true
)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun messageDao(): MessageDao

}
