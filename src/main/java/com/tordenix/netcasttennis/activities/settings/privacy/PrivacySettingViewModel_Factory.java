/*
 * Builds PrivacySettingViewModel instances for Dagger: create keeps one provider per constructor
 * argument, and each get asks both providers for a value and passes them to newInstance. The view
 * model receives a UserDataSource first and a Context second.
 */
package com.tordenix.netcasttennis.activities.settings.privacy;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingViewModel_Factory implements Factory<PrivacySettingViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  private PrivacySettingViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrivacySettingViewModel get() {
    // Each call builds a new view model, but whether it gets the same UserDataSource or Context as
    // an earlier call depends on how each provider is scoped.
    return newInstance(userDataSourceProvider.get(), contextProvider.get());
  }

  public static PrivacySettingViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new PrivacySettingViewModel_Factory(userDataSourceProvider, contextProvider);
  }

  public static PrivacySettingViewModel newInstance(UserDataSource userDataSource, Context context) {
    return new PrivacySettingViewModel(userDataSource, context);
  }
}
