/*
 * Upgrades a version-1 chat database to version 2 by adding the lastReadMessageId column to
 * chat_sessions.
 */
@file:JvmName("ChatDatabaseKt")

package com.tordenix.netcasttennis.core.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val CHAT_MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite accepts a NOT NULL added column only with a non-null default, so rows already
        // present receive '0'.
        db.execSQL(
            "ALTER TABLE chat_sessions ADD COLUMN lastReadMessageId TEXT NOT NULL DEFAULT '0'"
        )
    }
}
