/*
 * Provides the app's one Room ChatDatabase, stored in chat.db and built from the application
 * context so it is not tied to any activity.
 */
package com.tordenix.netcasttennis.core.di

import android.content.Context
import androidx.room.Room
import com.tordenix.netcasttennis.core.db.CHAT_MIGRATION_1_2
import com.tordenix.netcasttennis.core.db.ChatDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * No destructive fallback is set, so a schema change with no migration path throws when the file
 * is first opened.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /** The local chat cache; a version 1 file is brought to version 2 by CHAT_MIGRATION_1_2. */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): ChatDatabase =
        Room.databaseBuilder(context, ChatDatabase::class.java, "chat.db")
            .addMigrations(CHAT_MIGRATION_1_2)
            .build()
}
