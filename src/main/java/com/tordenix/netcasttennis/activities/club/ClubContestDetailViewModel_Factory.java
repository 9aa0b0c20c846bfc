/*
 * Builds ClubContestDetailViewModel objects for Dagger from three providers: a ScheduleDataSource,
 * an ApplicationDataSource and a Context. The factory is obtained through create, which only
 * stores the providers. Each later get asks every provider for a value and passes the three values
 * to newInstance, which runs the view model constructor.
 */
package com.tordenix.netcasttennis.activities.club;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClubContestDetailViewModel_Factory implements Factory<ClubContestDetailViewModel> {
  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so create is the only way to build the factory; holding providers instead of values
   * means no dependency is resolved until get runs.
   */
  private ClubContestDetailViewModel_Factory(Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClubContestDetailViewModel get() {
    // Every get queries all three providers again, so whether two view models share a data source
    // depends on those providers, not on this factory.
    return newInstance(scheduleDataSourceProvider.get(), applicationDataSourceProvider.get(), contextProvider.get());
  }

  public static ClubContestDetailViewModel_Factory create(
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    return new ClubContestDetailViewModel_Factory(scheduleDataSourceProvider, applicationDataSourceProvider, contextProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand; it passes them on
   * unchecked.
   */
  public static ClubContestDetailViewModel newInstance(ScheduleDataSource scheduleDataSource,
      ApplicationDataSource applicationDataSource, Context context) {
    return new ClubContestDetailViewModel(scheduleDataSource, applicationDataSource, context);
  }
}
