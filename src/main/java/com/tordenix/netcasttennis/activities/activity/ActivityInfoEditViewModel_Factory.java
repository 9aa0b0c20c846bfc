/*
 * Builds ActivityInfoEditViewModel instances from Dagger providers of a schedule data source, a
 * user data source and an Android Context. create stores the providers in a new factory. Each get
 * call reads one value from each provider and passes them to newInstance, which calls the view
 * model constructor.
 */
package com.tordenix.netcasttennis.activities.activity;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityInfoEditViewModel_Factory implements Factory<ActivityInfoEditViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  private ActivityInfoEditViewModel_Factory(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Queries every provider again on each call, in constructor-argument order, so whether results
   * are shared depends on how the providers are scoped.
   */
  @Override
  public ActivityInfoEditViewModel get() {
    return newInstance(scheduleDataSourceProvider.get(), userDataSourceProvider.get(), contextProvider.get());
  }

  public static ActivityInfoEditViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new ActivityInfoEditViewModel_Factory(scheduleDataSourceProvider, userDataSourceProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a view model without going through
   * providers.
   */
  public static ActivityInfoEditViewModel newInstance(ScheduleDataSource scheduleDataSource,
      UserDataSource userDataSource, Context context) {
    return new ActivityInfoEditViewModel(scheduleDataSource, userDataSource, context);
  }
}
