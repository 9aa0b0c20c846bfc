/*
 * Binds ReportSubmissionStorage to its preferences-backed implementation and exposes AccountUtil's
 * account id flow under the name accountId.
 */
package com.tordenix.netcasttennis.core.di

import com.tordenix.netcasttennis.core.repository.aireport.PreferencesReportSubmissionStorage
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionStorage
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

@Module
@InstallIn(SingletonComponent::class)
abstract class ReportSubmissionModule {

    @Binds
    @Singleton
    abstract fun bindReportSubmissionStorage(impl: PreferencesReportSubmissionStorage): ReportSubmissionStorage

    companion object {
        /** The logged-in user's id; report submissions and summaries are kept per account. */
        @Provides
        @Singleton
        @Named("accountId")
        fun accountId(): StateFlow<String> = AccountUtil.accountId
    }
}
