/*
 * Builds AccountManagementViewModel objects for Dagger: create stores a UserDataSource provider
 * and a Context provider, and each get call pulls one value from both and passes them to
 * newInstance, which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.settings.account;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountManagementViewModel_Factory implements Factory<AccountManagementViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  private AccountManagementViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManagementViewModel get() {
    // Both providers are asked on every call, so each ViewModel gets the Context the provider
    // returns at that moment.
    return newInstance(userDataSourceProvider.get(), contextProvider.get());
  }

  public static AccountManagementViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new AccountManagementViewModel_Factory(userDataSourceProvider, contextProvider);
  }

  /**
   * Lets callers that already hold both values skip the providers.
   */
  public static AccountManagementViewModel newInstance(UserDataSource userDataSource,
      Context context) {
    return new AccountManagementViewModel(userDataSource, context);
  }
}
