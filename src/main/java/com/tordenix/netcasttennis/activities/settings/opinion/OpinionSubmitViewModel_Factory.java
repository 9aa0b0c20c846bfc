/*
 * Builds OpinionSubmitViewModel instances for Dagger: create keeps one provider per constructor
 * argument, and each get asks both providers for a value and passes them to newInstance. The view
 * model receives a SystemDataSource first and a Context second.
 */
package com.tordenix.netcasttennis.activities.settings.opinion;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OpinionSubmitViewModel_Factory implements Factory<OpinionSubmitViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<Context> contextProvider;

  private OpinionSubmitViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<Context> contextProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpinionSubmitViewModel get() {
    // Each call builds a new view model, but whether it gets the same SystemDataSource or Context
    // as an earlier call depends on how each provider is scoped.
    return newInstance(systemDataSourceProvider.get(), contextProvider.get());
  }

  public static OpinionSubmitViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider, Provider<Context> contextProvider) {
    return new OpinionSubmitViewModel_Factory(systemDataSourceProvider, contextProvider);
  }

  public static OpinionSubmitViewModel newInstance(SystemDataSource systemDataSource,
      Context context) {
    return new OpinionSubmitViewModel(systemDataSource, context);
  }
}
