/*
 * Builds ActivityDetailViewModel instances from three Dagger providers: a schedule data source, a
 * local chat data source and an Android Context. The static create stores the providers in a new
 * factory. Each get call asks every provider for a value and hands the three to newInstance, which
 * calls the view model constructor directly.
 */
package com.tordenix.netcasttennis.activities.activity;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityDetailViewModel_Factory implements Factory<ActivityDetailViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  private final Provider<Context> contextProvider;

  private ActivityDetailViewModel_Factory(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<Context> contextProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Queries each provider again on every call, in constructor-argument order, so whether view
   * models share these objects depends on how those providers are scoped.
   */
  @Override
  public ActivityDetailViewModel get() {
    return newInstance(scheduleDataSourceProvider.get(), localChatDataSourceProvider.get(), contextProvider.get());
  }

  public static ActivityDetailViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<Context> contextProvider) {
    return new ActivityDetailViewModel_Factory(scheduleDataSourceProvider, localChatDataSourceProvider, contextProvider);
  }

  /**
   * Lets a caller that already holds all three dependencies build the view model without any
   * providers.
   */
  public static ActivityDetailViewModel newInstance(ScheduleDataSource scheduleDataSource,
      LocalChatDataSource localChatDataSource, Context context) {
    return new ActivityDetailViewModel(scheduleDataSource, localChatDataSource, context);
  }
}
