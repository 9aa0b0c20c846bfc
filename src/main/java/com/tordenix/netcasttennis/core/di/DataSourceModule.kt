/*
 * Tells Hilt which concrete class to build when code asks for a data source interface, so
 * consumers depend on the interface alone. @Binds methods have no body and are never called; the
 * graph reads the mapping and builds the implementation with that class's own dependencies.
 * Because the module is installed in SingletonComponent with @Singleton, each interface resolves
 * to one instance for the whole app.
 */
package com.tordenix.netcasttennis.core.di

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSource
import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSource
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.NewsDataSource
import com.tordenix.netcasttennis.core.net.datasource.NewsDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSourceImpl
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Each data source interface is served by its one implementation. */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataSourceModule {

    @Binds
    @Singleton
    abstract fun bindUserDataSource(impl: UserDataSourceImpl): UserDataSource

    /**
     * The scope belongs to this binding: code that injects ScheduleDataSourceImpl directly instead
     * of ScheduleDataSource is outside it, unless that class carries its own scope.
     */
    @Binds
    @Singleton
    abstract fun bindScheduleDataSource(impl: ScheduleDataSourceImpl): ScheduleDataSource

    /**
     * The only binding from the db package; all the others here come from the net package.
     */
    @Binds
    @Singleton
    abstract fun bindLocalChatDataSource(impl: LocalChatDataSourceImpl): LocalChatDataSource

    @Binds
    @Singleton
    abstract fun bindOrderDataSource(impl: OrderDataSourceImpl): OrderDataSource

    @Binds
    @Singleton
    abstract fun bindSystemDataSource(impl: SystemDataSourceImpl): SystemDataSource

    @Binds
    @Singleton
    abstract fun bindAiReportDataSource(impl: AiReportDataSourceImpl): AiReportDataSource

    @Binds
    @Singleton
    abstract fun bindSpaceDataSource(impl: SpaceDataSourceImpl): SpaceDataSource

    @Binds
    @Singleton
    abstract fun bindApplicationDataSource(impl: ApplicationDataSourceImpl): ApplicationDataSource

    /**
     * Separate from LocalChatDataSource: injecting one never supplies the other, so a class that
     * needs both asks for each.
     */
    @Binds
    @Singleton
    abstract fun bindChatDataSource(impl: ChatDataSourceImpl): ChatDataSource

    @Binds
    @Singleton
    abstract fun bindLeaderboardDataSource(impl: LeaderboardDataSourceImpl): LeaderboardDataSource

    @Binds
    @Singleton
    abstract fun bindLoginDataSource(impl: LoginDataSourceImpl): LoginDataSource

    @Binds
    @Singleton
    abstract fun bindNoticeDataSource(impl: NoticeDataSourceImpl): NoticeDataSource

    /**
     * An injected interface with no binding here fails at build time, so each new data source
     * needs its own line.
     */
    @Binds
    @Singleton
    abstract fun bindNewsDataSource(impl: NewsDataSourceImpl): NewsDataSource
}
