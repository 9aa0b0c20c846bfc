/*
 * Creates ClubContestListViewModel objects for Dagger from providers of ScheduleDataSource,
 * ApplicationDataSource and Context. Callers get the factory from create, which keeps the
 * providers without calling them. Each get then resolves all three providers and forwards the
 * values to newInstance, which calls the view model constructor.
 */
package com.tordenix.netcasttennis.activities.club;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClubContestListViewModel_Factory implements Factory<ClubContestListViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private constructor, reachable only through create; storing providers defers every lookup
   * until get.
   */
  private ClubContestListViewModel_Factory(Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClubContestListViewModel get() {
    // The providers are asked again on every call, so sharing of data sources between view models
    // comes from the providers' own scoping.
    return newInstance(scheduleDataSourceProvider.get(), applicationDataSourceProvider.get(), contextProvider.get());
  }

  public static ClubContestListViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    return new ClubContestListViewModel_Factory(scheduleDataSourceProvider, applicationDataSourceProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers; no argument is
   * checked here.
   */
  public static ClubContestListViewModel newInstance(ScheduleDataSource scheduleDataSource,
      ApplicationDataSource applicationDataSource, Context context) {
    return new ClubContestListViewModel(scheduleDataSource, applicationDataSource, context);
  }
}
