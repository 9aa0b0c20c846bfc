/*
 * Builds an NtrpShareCardViewModel from a SpaceDataSource drawn from a Provider. The create method
 * stores the provider, and get reads it and passes the result to newInstance.
 */
package com.tordenix.netcasttennis.activities.space;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NtrpShareCardViewModel_Factory implements Factory<NtrpShareCardViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  /**
   * Private, so create is the only entry point.
   */
  private NtrpShareCardViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
  }

  @Override
  public NtrpShareCardViewModel get() {
    // Each call reads the provider again and constructs a new view model.
    return newInstance(spaceDataSourceProvider.get());
  }

  public static NtrpShareCardViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    return new NtrpShareCardViewModel_Factory(spaceDataSourceProvider);
  }

  public static NtrpShareCardViewModel newInstance(SpaceDataSource spaceDataSource) {
    return new NtrpShareCardViewModel(spaceDataSource);
  }
}
