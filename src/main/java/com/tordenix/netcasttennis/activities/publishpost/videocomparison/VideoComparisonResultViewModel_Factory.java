/*
 * Builds VideoComparisonResultViewModel instances for Dagger from a single SpaceDataSource
 * provider. create() only stores the provider. Each get() asks it for a value and passes that to
 * newInstance, which calls the constructor directly.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoComparisonResultViewModel_Factory implements Factory<VideoComparisonResultViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private VideoComparisonResultViewModel_Factory(
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
  }

  @Override
  public VideoComparisonResultViewModel get() {
    // Every call builds a new view model and nothing is cached here, so reuse of the data source
    // depends on how its provider is scoped.
    return newInstance(spaceDataSourceProvider.get());
  }

  public static VideoComparisonResultViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    return new VideoComparisonResultViewModel_Factory(spaceDataSourceProvider);
  }

  /**
   * Callers that already hold a SpaceDataSource can use this without any provider.
   */
  public static VideoComparisonResultViewModel newInstance(SpaceDataSource spaceDataSource) {
    return new VideoComparisonResultViewModel(spaceDataSource);
  }
}
