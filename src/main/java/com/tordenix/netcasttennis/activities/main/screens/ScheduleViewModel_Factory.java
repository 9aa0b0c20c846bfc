/*
 * Creates ScheduleViewModel for Dagger from a schedule data source, an application data source and
 * a local chat data source. create wraps the three providers in a factory. Each get() reads one
 * value from every provider and hands them to newInstance, which calls the view model constructor
 * in the same order. newInstance can also be called with ready values, skipping the providers.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  /**
   * The constructor is private, so instances come only through create. The three final fields are
   * set once here.
   */
  private ScheduleViewModel_Factory(Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // This factory caches nothing, so two get() calls construct two separate view models.
    return newInstance(scheduleDataSourceProvider.get(), applicationDataSourceProvider.get(), localChatDataSourceProvider.get());
  }

  public static ScheduleViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    return new ScheduleViewModel_Factory(scheduleDataSourceProvider, applicationDataSourceProvider, localChatDataSourceProvider);
  }

  public static ScheduleViewModel newInstance(ScheduleDataSource scheduleDataSource,
      ApplicationDataSource applicationDataSource, LocalChatDataSource localChatDataSource) {
    // The argument order must match the view model constructor: schedule, then application, then
    // local chat.
    return new ScheduleViewModel(scheduleDataSource, applicationDataSource, localChatDataSource);
  }
}
