/*
 * Builds UploadVideoViewModel instances for Dagger from a Context provider and a SpaceDataSource
 * provider. create() only stores the two providers. Each get() then asks both for a value, Context
 * first, and hands them to newInstance, which calls the constructor directly.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadVideoViewModel_Factory implements Factory<UploadVideoViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private UploadVideoViewModel_Factory(Provider<Context> contextProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.spaceDataSourceProvider = spaceDataSourceProvider;
  }

  @Override
  public UploadVideoViewModel get() {
    // Each call builds a new view model and nothing is cached here, so any sharing of the view
    // model or its arguments depends on how the providers are scoped.
    return newInstance(contextProvider.get(), spaceDataSourceProvider.get());
  }

  public static UploadVideoViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    return new UploadVideoViewModel_Factory(contextProvider, spaceDataSourceProvider);
  }

  /**
   * Callers that already hold both values can use this and skip the providers.
   */
  public static UploadVideoViewModel newInstance(Context context,
      SpaceDataSource spaceDataSource) {
    return new UploadVideoViewModel(context, spaceDataSource);
  }
}
