/*
 * Builds ActivityOrderDetailViewModel instances from four Dagger providers: schedule, order and
 * user data sources, plus an Android Context. The static create stores the providers in a new
 * factory. Each get call asks every provider for a value and passes the four, in the same order,
 * to newInstance. newInstance then calls the view model constructor directly, so it also works
 * without providers.
 */
package com.tordenix.netcasttennis.activities.activity;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityOrderDetailViewModel_Factory implements Factory<ActivityOrderDetailViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private ActivityOrderDetailViewModel_Factory(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Queries all four providers again on each call, in constructor-argument order. Whether two view
   * models share a data source depends on how those providers are scoped.
   */
  @Override
  public ActivityOrderDetailViewModel get() {
    return newInstance(scheduleDataSourceProvider.get(), orderDataSourceProvider.get(), userDataSourceProvider.get(), contextProvider.get());
  }

  public static ActivityOrderDetailViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new ActivityOrderDetailViewModel_Factory(scheduleDataSourceProvider, orderDataSourceProvider, userDataSourceProvider, contextProvider);
  }

  /**
   * Lets a caller that already holds all four dependencies build the view model without any
   * providers.
   */
  public static ActivityOrderDetailViewModel newInstance(
      ScheduleDataSource scheduleDataSource, OrderDataSource orderDataSource,
      UserDataSource userDataSource, Context context) {
    return new ActivityOrderDetailViewModel(scheduleDataSource, orderDataSource, userDataSource, context);
  }
}
