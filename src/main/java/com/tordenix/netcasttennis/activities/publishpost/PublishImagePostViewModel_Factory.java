/*
 * Builds PublishImagePostViewModel instances for Dagger. create wraps three providers in a
 * factory. Each get call pulls one value from every provider and passes them to newInstance, which
 * calls the constructor. No instance is cached here, so a SavedStateHandle or data source is
 * shared only if its provider shares it.
 */
package com.tordenix.netcasttennis.activities.publishpost;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PublishImagePostViewModel_Factory implements Factory<PublishImagePostViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<Context> contextProvider;

  private PublishImagePostViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.savedStateProvider = savedStateProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PublishImagePostViewModel get() {
    // Providers are read in constructor-argument order: space source, saved state, then context.
    return newInstance(spaceDataSourceProvider.get(), savedStateProvider.get(), contextProvider.get());
  }

  public static PublishImagePostViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    return new PublishImagePostViewModel_Factory(spaceDataSourceProvider, savedStateProvider, contextProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can build the ViewModel directly without
   * a factory.
   */
  public static PublishImagePostViewModel newInstance(SpaceDataSource spaceDataSource,
      SavedStateHandle savedState, Context context) {
    return new PublishImagePostViewModel(spaceDataSource, savedState, context);
  }
}
