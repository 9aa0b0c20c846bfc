/*
 * Builds BlackListViewModel instances for Dagger. The create method stores a provider for the user
 * data source and a provider for the application context. Each get call then reads both providers
 * and passes the values to newInstance, which calls the constructor. Nothing is cached, so every
 * get call yields a new view model.
 */
package com.tordenix.netcasttennis.activities.settings.blacklist;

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
public final class BlackListViewModel_Factory implements Factory<BlackListViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> appContextProvider;

  private BlackListViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<Context> appContextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BlackListViewModel get() {
    // The providers are read on every call rather than once in the constructor, so each view model
    // receives whatever values the providers hold at that moment.
    return newInstance(userDataSourceProvider.get(), appContextProvider.get());
  }

  public static BlackListViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> appContextProvider) {
    return new BlackListViewModel_Factory(userDataSourceProvider, appContextProvider);
  }

  // Because this method is static, code that already holds both dependencies can build the view
  // model without going through providers.
  public static BlackListViewModel newInstance(UserDataSource userDataSource, Context appContext) {
    return new BlackListViewModel(userDataSource, appContext);
  }
}
