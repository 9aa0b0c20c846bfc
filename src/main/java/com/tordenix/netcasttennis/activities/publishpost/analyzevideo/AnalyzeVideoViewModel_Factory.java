/*
 * Builds AnalyzeVideoViewModel objects for Dagger from two stored providers. Each get call fetches
 * a space data source and a context and hands them to newInstance, which calls the constructor. No
 * instance is cached, so repeated get calls return distinct view models.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyzeVideoViewModel_Factory implements Factory<AnalyzeVideoViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<Context> contextProvider;

  private AnalyzeVideoViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<Context> contextProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyzeVideoViewModel get() {
    // Argument order matches the constructor: the data source first, then the context.
    return newInstance(spaceDataSourceProvider.get(), contextProvider.get());
  }

  public static AnalyzeVideoViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider, Provider<Context> contextProvider) {
    return new AnalyzeVideoViewModel_Factory(spaceDataSourceProvider, contextProvider);
  }

  public static AnalyzeVideoViewModel newInstance(SpaceDataSource spaceDataSource, Context context) {
    return new AnalyzeVideoViewModel(spaceDataSource, context);
  }
}
