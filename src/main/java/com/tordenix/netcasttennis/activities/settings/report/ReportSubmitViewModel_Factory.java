/*
 * Builds a ReportSubmitViewModel from a SystemDataSource and a Context, each drawn from its own
 * Provider. The create method stores both providers, and every get call reads them and passes the
 * results to newInstance.
 */
package com.tordenix.netcasttennis.activities.settings.report;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportSubmitViewModel_Factory implements Factory<ReportSubmitViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private ReportSubmitViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<Context> contextProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportSubmitViewModel get() {
    // The argument order must match newInstance: the data source first, then the context. A new
    // view model is made on each call.
    return newInstance(systemDataSourceProvider.get(), contextProvider.get());
  }

  public static ReportSubmitViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider, Provider<Context> contextProvider) {
    return new ReportSubmitViewModel_Factory(systemDataSourceProvider, contextProvider);
  }

  public static ReportSubmitViewModel newInstance(SystemDataSource systemDataSource,
      Context context) {
    return new ReportSubmitViewModel(systemDataSource, context);
  }
}
