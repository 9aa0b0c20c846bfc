/*
 * Dagger factory for CaddiesPickViewModel. create stores a provider of ApplicationDataSource. Each
 * get call resolves that provider and passes the result to newInstance, which invokes the view
 * model constructor directly.
 */
package com.tordenix.netcasttennis.components.common;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CaddiesPickViewModel_Factory implements Factory<CaddiesPickViewModel> {
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private CaddiesPickViewModel_Factory(
      Provider<ApplicationDataSource> applicationDataSourceProvider) {
    this.applicationDataSourceProvider = applicationDataSourceProvider;
  }

  @Override
  public CaddiesPickViewModel get() {
    // Both the provider lookup and the constructor call happen per invocation, so no view model
    // instance is cached here. Any sharing of the data source depends on how it is bound.
    return newInstance(applicationDataSourceProvider.get());
  }

  public static CaddiesPickViewModel_Factory create(
      Provider<ApplicationDataSource> applicationDataSourceProvider) {
    return new CaddiesPickViewModel_Factory(applicationDataSourceProvider);
  }

  /**
   * Static entry point for building the view model when an ApplicationDataSource is already in
   * hand, without going through a provider.
   */
  public static CaddiesPickViewModel newInstance(ApplicationDataSource applicationDataSource) {
    return new CaddiesPickViewModel(applicationDataSource);
  }
}
