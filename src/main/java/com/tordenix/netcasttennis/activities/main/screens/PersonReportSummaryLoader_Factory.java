/*
 * Builds PersonReportSummaryLoader instances for Dagger from two providers: a report data source
 * and a StateFlow of String called accountId. Each get() call reads one value from each provider
 * and passes them to newInstance. Callers that already hold both values can call newInstance
 * directly.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class PersonReportSummaryLoader_Factory implements Factory<PersonReportSummaryLoader> {
  private final Provider<AiReportDataSource> reportsProvider;

  /**
   * The loader is given the flow object itself, not a single String, so it receives the stream
   * rather than one captured account id.
   */
  private final Provider<StateFlow<String>> accountIdProvider;

  private PersonReportSummaryLoader_Factory(Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    this.reportsProvider = reportsProvider;
    this.accountIdProvider = accountIdProvider;
  }

  @Override
  public PersonReportSummaryLoader get() {
    // Providers are read in constructor-argument order on every call. Whether the same objects
    // come back depends on how those providers are bound.
    return newInstance(reportsProvider.get(), accountIdProvider.get());
  }

  public static PersonReportSummaryLoader_Factory create(
      Provider<AiReportDataSource> reportsProvider,
      Provider<StateFlow<String>> accountIdProvider) {
    return new PersonReportSummaryLoader_Factory(reportsProvider, accountIdProvider);
  }

  public static PersonReportSummaryLoader newInstance(AiReportDataSource reports,
      StateFlow<String> accountId) {
    return new PersonReportSummaryLoader(reports, accountId);
  }
}
