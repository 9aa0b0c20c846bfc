/*
 * Dagger factory that builds AddressPickViewModel instances. Code calls create once with a
 * SystemDataSource provider. Each later get call pulls a data source from that provider and hands
 * it to newInstance, which runs the constructor.
 */
package com.tordenix.netcasttennis.components.common;

import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressPickViewModel_Factory implements Factory<AddressPickViewModel> {
  private final Provider<SystemDataSource> systemDataSourceProvider;

  private AddressPickViewModel_Factory(Provider<SystemDataSource> systemDataSourceProvider) {
    this.systemDataSourceProvider = systemDataSourceProvider;
  }

  @Override
  public AddressPickViewModel get() {
    // The provider is asked again on every call, so each get returns a fresh view model.
    return newInstance(systemDataSourceProvider.get());
  }

  public static AddressPickViewModel_Factory create(
      Provider<SystemDataSource> systemDataSourceProvider) {
    return new AddressPickViewModel_Factory(systemDataSourceProvider);
  }

  /**
   * This is static so code that already holds a SystemDataSource can build the view model without
   * a factory.
   */
  public static AddressPickViewModel newInstance(SystemDataSource systemDataSource) {
    return new AddressPickViewModel(systemDataSource);
  }
}
