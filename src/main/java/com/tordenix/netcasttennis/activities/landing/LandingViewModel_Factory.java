/*
 * Builds LandingViewModel instances from a SystemDataSource provider and a Context provider.
 * create wraps the two providers. get reads both providers on every call and passes the values to
 * newInstance, so each get returns a new view model rather than a cached one.
 */
package com.tordenix.netcasttennis.activities.landing;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LandingViewModel_Factory implements Factory<LandingViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private final Provider<Context> contextProvider;

  private LandingViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider,
      Provider<Context> contextProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LandingViewModel get() {
    // Both providers are queried here, not in the constructor, so the dependencies are resolved
    // only when a view model is requested.
    return newInstance(systemDataSourceProvider.get(), contextProvider.get());
  }

  public static LandingViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider, Provider<Context> contextProvider) {
    return new LandingViewModel_Factory(systemDataSourceProvider, contextProvider);
  }

  /**
   * This is the direct constructor path that get uses, and it takes already resolved dependencies.
   */
  public static LandingViewModel newInstance(SystemDataSource systemDataSource, Context context) {
    return new LandingViewModel(systemDataSource, context);
  }
}
