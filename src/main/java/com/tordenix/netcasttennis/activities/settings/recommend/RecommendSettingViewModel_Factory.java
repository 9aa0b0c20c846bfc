/*
 * Builds a RecommendSettingViewModel from a UserDataSource obtained through a Provider. The create
 * method stores the provider, and each get call asks it for a source and passes that source to
 * newInstance.
 */
package com.tordenix.netcasttennis.activities.settings.recommend;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecommendSettingViewModel_Factory implements Factory<RecommendSettingViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private RecommendSettingViewModel_Factory(Provider<UserDataSource> userDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public RecommendSettingViewModel get() {
    // The provider is read on every call, not when the factory is made, and each call yields a new
    // view model.
    return newInstance(userDataSourceProvider.get());
  }

  public static RecommendSettingViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider) {
    return new RecommendSettingViewModel_Factory(userDataSourceProvider);
  }

  public static RecommendSettingViewModel newInstance(UserDataSource userDataSource) {
    return new RecommendSettingViewModel(userDataSource);
  }
}
