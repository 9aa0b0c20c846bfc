/*
 * Builds NoticeSettingViewModel instances for Dagger. The create method stores a provider for the
 * user data source and a provider for a context. Each get call reads both providers and passes the
 * values to newInstance, which calls the constructor. Nothing is cached, so every get call yields
 * a new view model.
 */
package com.tordenix.netcasttennis.activities.settings.notice;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NoticeSettingViewModel_Factory implements Factory<NoticeSettingViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  private NoticeSettingViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoticeSettingViewModel get() {
    // The providers are read on every call rather than once in the constructor, so each view model
    // receives whatever values the providers hold at that moment.
    return newInstance(userDataSourceProvider.get(), contextProvider.get());
  }

  public static NoticeSettingViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new NoticeSettingViewModel_Factory(userDataSourceProvider, contextProvider);
  }

  // Because this method is static, code that already holds both dependencies can build the view
  // model without going through providers.
  public static NoticeSettingViewModel newInstance(UserDataSource userDataSource, Context context) {
    return new NoticeSettingViewModel(userDataSource, context);
  }
}
