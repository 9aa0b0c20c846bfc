/*
 * Builds SettingViewModel objects for Dagger: create stores a UserDataSource provider and an
 * ApplicationDataSource provider, and each get call pulls one value from both and hands them to
 * newInstance, which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.settings;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private SettingViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
  }

  @Override
  public SettingViewModel get() {
    // Both providers are asked on every call rather than once at construction, so each ViewModel
    // receives whatever instances the providers return then.
    return newInstance(userDataSourceProvider.get(), applicationDataSourceProvider.get());
  }

  public static SettingViewModel_Factory create(Provider<UserDataSource> userDataSourceProvider,
      Provider<ApplicationDataSource> applicationDataSourceProvider) {
    return new SettingViewModel_Factory(userDataSourceProvider, applicationDataSourceProvider);
  }

  /**
   * Lets callers that already hold both data sources skip the providers.
   */
  public static SettingViewModel newInstance(UserDataSource userDataSource,
      ApplicationDataSource applicationDataSource) {
    return new SettingViewModel(userDataSource, applicationDataSource);
  }
}
