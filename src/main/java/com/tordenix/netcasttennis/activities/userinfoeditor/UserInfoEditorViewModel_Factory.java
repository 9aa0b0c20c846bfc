/*
 * Builds UserInfoEditorViewModel instances for Dagger from a UserDataSource provider. create()
 * stores the provider, and get() takes a data source from it on each call and hands it to
 * newInstance(), which calls the constructor directly.
 */
package com.tordenix.netcasttennis.activities.userinfoeditor;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserInfoEditorViewModel_Factory implements Factory<UserInfoEditorViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private UserInfoEditorViewModel_Factory(Provider<UserDataSource> userDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public UserInfoEditorViewModel get() {
    return newInstance(userDataSourceProvider.get());
  }

  public static UserInfoEditorViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider) {
    return new UserInfoEditorViewModel_Factory(userDataSourceProvider);
  }

  /**
   * This is static, so a caller that already holds a UserDataSource can build the view model
   * without any provider.
   */
  public static UserInfoEditorViewModel newInstance(UserDataSource userDataSource) {
    return new UserInfoEditorViewModel(userDataSource);
  }
}
