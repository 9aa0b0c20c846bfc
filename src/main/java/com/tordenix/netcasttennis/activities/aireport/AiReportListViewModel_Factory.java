/*
 * Builds AiReportListViewModel objects from three providers: a PersonReportSummaryLoader, a report
 * data source and a StateFlow of the account id. create() only stores the providers, and no
 * dependency is requested until get(). Each get() call asks all three providers for a value and
 * passes them to newInstance. newInstance always calls the constructor, so every get() returns a
 * new view model.
 */
package com.tordenix.netcasttennis.activities.aireport;

import com.tordenix.netcasttennis.activities.main.screens.PersonReportSummaryLoader;
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class AiReportListViewModel_Factory implements Factory<AiReportListViewModel> {
  private final Provider<PersonReportSummaryLoader> summaryLoaderProvider;

  private final Provider<AiReportDataSource> reportsProvider;

  private final Provider<StateFlow<String>> accountIdProvider;

  private AiReportListViewModel_Factory(
      Provider<PersonReportSummaryLoader> summaryLoaderProvider,
      Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    this.summaryLoaderProvider = summaryLoaderProvider;
    this.reportsProvider = reportsProvider;
    this.accountIdProvider = accountIdProvider;
  }

  @Override
  public AiReportListViewModel get() {
    // The providers are read in constructor order: summary loader, then reports, then account id.
    // Reordering these calls would hand values to the wrong parameters.
    return newInstance(summaryLoaderProvider.get(), reportsProvider.get(), accountIdProvider.get());
  }

  /**
   * The argument order is the same as the private constructor's, so swapping two providers of one
   * type would go unnoticed.
   */
  public static AiReportListViewModel_Factory create(
      Provider<PersonReportSummaryLoader> summaryLoaderProvider,
      Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    return new AiReportListViewModel_Factory(summaryLoaderProvider, reportsProvider, accountIdProvider);
  }

  /**
   * Lets callers that already hold the three values build the view model without wrapping them in
   * providers.
   */
  public static AiReportListViewModel newInstance(PersonReportSummaryLoader summaryLoader,
      AiReportDataSource reports, StateFlow<String> accountId) {
    return new AiReportListViewModel(summaryLoader, reports, accountId);
  }
}
