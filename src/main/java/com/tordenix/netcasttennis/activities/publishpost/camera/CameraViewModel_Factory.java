/*
 * Builds CameraViewModel objects for Dagger from providers of the space and user data sources. get
 * reads both providers on every call and forwards the results to newInstance, which runs the
 * constructor. Nothing is cached here, so each get creates a new view model even when the data
 * sources themselves are shared.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private CameraViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public CameraViewModel get() {
    return newInstance(spaceDataSourceProvider.get(), userDataSourceProvider.get());
  }

  public static CameraViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    return new CameraViewModel_Factory(spaceDataSourceProvider, userDataSourceProvider);
  }

  /**
   * Can be called directly with concrete data sources, bypassing the providers.
   */
  public static CameraViewModel newInstance(SpaceDataSource spaceDataSource,
      UserDataSource userDataSource) {
    return new CameraViewModel(spaceDataSource, userDataSource);
  }
}
