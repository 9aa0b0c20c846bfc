/*
 * Supplies PersonInnerViewModel instances to Dagger from six providers: user, application,
 * schedule and space data sources, a PersonReportSummaryLoader and an Android Context. create only
 * stores the providers. Each get call resolves all six in constructor order and passes them to
 * newInstance, which calls the PersonInnerViewModel constructor. The fields are final and assigned
 * once, so a factory keeps resolving through the same providers for its whole life.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PersonInnerViewModel_Factory implements Factory<PersonInnerViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  // The only dependency from this same package rather than a data source; it is resolved like the
  // others on each get.
  private final Provider<PersonReportSummaryLoader> reportSummaryLoaderProvider;

  // Last in order here, though the other factories place the Context provider first; create and
  // newInstance must keep this order.
  private final Provider<Context> contextProvider;

  private PersonInnerViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<PersonReportSummaryLoader> reportSummaryLoaderProvider,
      Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.reportSummaryLoaderProvider = reportSummaryLoaderProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonInnerViewModel get() {
    // Each call resolves every provider again and returns a new PersonInnerViewModel. Whether the
    // dependencies are shared depends on their bindings.
    return newInstance(userDataSourceProvider.get(), applicationDataSourceProvider.get(), scheduleDataSourceProvider.get(), spaceDataSourceProvider.get(), reportSummaryLoaderProvider.get(), contextProvider.get());
  }

  public static PersonInnerViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<PersonReportSummaryLoader> reportSummaryLoaderProvider,
      Provider<Context> contextProvider) {
    return new PersonInnerViewModel_Factory(userDataSourceProvider, applicationDataSourceProvider, scheduleDataSourceProvider, spaceDataSourceProvider, reportSummaryLoaderProvider, contextProvider);
  }

  // Lets callers build the view-model from dependencies already at hand, with the same argument
  // order as the constructor.
  public static PersonInnerViewModel newInstance(UserDataSource userDataSource,
      ApplicationDataSource applicationDataSource, ScheduleDataSource scheduleDataSource,
      SpaceDataSource spaceDataSource, PersonReportSummaryLoader reportSummaryLoader,
      Context context) {
    return new PersonInnerViewModel(userDataSource, applicationDataSource, scheduleDataSource, spaceDataSource, reportSummaryLoader, context);
  }
}
