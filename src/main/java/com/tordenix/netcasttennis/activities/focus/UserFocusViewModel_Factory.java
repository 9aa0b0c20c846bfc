/*
 * Builds UserFocusViewModel instances from a UserDataSource provider and a Context provider.
 * create wraps the two providers. get reads both providers on every call and passes the values to
 * newInstance, so each get returns a new view model rather than a cached one.
 */
package com.tordenix.netcasttennis.activities.focus;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserFocusViewModel_Factory implements Factory<UserFocusViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  private UserFocusViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserFocusViewModel get() {
    // Both providers are queried here, not in the constructor, so the dependencies are resolved
    // only when a view model is requested.
    return newInstance(userDataSourceProvider.get(), contextProvider.get());
  }

  public static UserFocusViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new UserFocusViewModel_Factory(userDataSourceProvider, contextProvider);
  }

  /**
   * This is the direct constructor path that get uses, and it takes already resolved dependencies.
   */
  public static UserFocusViewModel newInstance(UserDataSource userDataSource, Context context) {
    return new UserFocusViewModel(userDataSource, context);
  }
}
