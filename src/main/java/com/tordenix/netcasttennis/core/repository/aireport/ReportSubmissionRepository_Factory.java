/*
 * Supplies ReportSubmissionRepository instances to Dagger from four providers: submission storage,
 * a StateFlow of account id strings, the AI report data source and the space data source. get()
 * resolves every provider at call time and passes the results to newInstance, which calls the
 * constructor directly. create() is the only way to build the factory because its constructor is
 * private.
 */
package com.tordenix.netcasttennis.core.repository.aireport;

import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportSubmissionRepository_Factory implements Factory<ReportSubmissionRepository> {
  private final Provider<ReportSubmissionStorage> storageProvider;

  // Provides the flow object itself rather than a snapshot of its current value, so the repository
  // can read later account id changes.
  private final Provider<StateFlow<String>> accountIdProvider;

  private final Provider<AiReportDataSource> reportsProvider;

  private final Provider<SpaceDataSource> spaceProvider;

  private ReportSubmissionRepository_Factory(Provider<ReportSubmissionStorage> storageProvider,
      Provider<StateFlow<String>> accountIdProvider, Provider<AiReportDataSource> reportsProvider,
      Provider<SpaceDataSource> spaceProvider) {
    this.storageProvider = storageProvider;
    this.accountIdProvider = accountIdProvider;
    this.reportsProvider = reportsProvider;
    this.spaceProvider = spaceProvider;
  }

  @Override
  public ReportSubmissionRepository get() {
    // Providers are queried left to right in constructor argument order, and a new repository is
    // built on every call.
    return newInstance(storageProvider.get(), accountIdProvider.get(), reportsProvider.get(), spaceProvider.get());
  }

  public static ReportSubmissionRepository_Factory create(
      Provider<ReportSubmissionStorage> storageProvider,
      Provider<StateFlow<String>> accountIdProvider, Provider<AiReportDataSource> reportsProvider,
      Provider<SpaceDataSource> spaceProvider) {
    return new ReportSubmissionRepository_Factory(storageProvider, accountIdProvider, reportsProvider, spaceProvider);
  }

  public static ReportSubmissionRepository newInstance(ReportSubmissionStorage storage,
      StateFlow<String> accountId, AiReportDataSource reports, SpaceDataSource space) {
    return new ReportSubmissionRepository(storage, accountId, reports, space);
  }
}
