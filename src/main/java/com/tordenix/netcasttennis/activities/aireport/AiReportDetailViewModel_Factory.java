/*
 * Builds AiReportDetailViewModel objects from a report data source and a StateFlow of the account
 * id. create() only stores the two providers, so nothing is resolved until get() runs. Each get()
 * call asks both providers for a value and passes them to newInstance, which always constructs a
 * new view model.
 */
package com.tordenix.netcasttennis.activities.aireport;

import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class AiReportDetailViewModel_Factory implements Factory<AiReportDetailViewModel> {
  private final Provider<AiReportDataSource> reportsProvider;

  private final Provider<StateFlow<String>> accountIdProvider;

  private AiReportDetailViewModel_Factory(Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    this.reportsProvider = reportsProvider;
    this.accountIdProvider = accountIdProvider;
  }

  @Override
  public AiReportDetailViewModel get() {
    // The order of arguments must match the constructor: the reports source first, then the
    // account id flow.
    return newInstance(reportsProvider.get(), accountIdProvider.get());
  }

  public static AiReportDetailViewModel_Factory create(
      Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    return new AiReportDetailViewModel_Factory(reportsProvider, accountIdProvider);
  }

  public static AiReportDetailViewModel newInstance(AiReportDataSource reports,
      StateFlow<String> accountId) {
    return new AiReportDetailViewModel(reports, accountId);
  }
}
