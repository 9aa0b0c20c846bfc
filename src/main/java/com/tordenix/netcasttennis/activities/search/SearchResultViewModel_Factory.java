/*
 * Declares the single method through which a component injects a SearchResultActivity.
 */
package com.tordenix.netcasttennis.activities.search;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private SearchResultViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.spaceDataSourceProvider = spaceDataSourceProvider;
  }

  @Override
  public SearchResultViewModel get() {
    // Both providers are asked on every call rather than at construction, so each ViewModel
    // receives whatever instances the providers return at that moment.
    return newInstance(userDataSourceProvider.get(), spaceDataSourceProvider.get());
  }

  public static SearchResultViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider) {
    return new SearchResultViewModel_Factory(userDataSourceProvider, spaceDataSourceProvider);
  }

  /**
   * Lets callers that already hold both data sources skip the providers.
   */
  public static SearchResultViewModel newInstance(UserDataSource userDataSource,
      SpaceDataSource spaceDataSource) {
    return new SearchResultViewModel(userDataSource, spaceDataSource);
  }
}
