/*
 * Supplies LoginViewModel instances to Dagger from two providers, one for a LoginDataSource and
 * one for a UserDataSource. create only stores the providers and resolves nothing. Each later get
 * call asks both providers for a value and hands the values to newInstance, which runs the
 * constructor. newInstance can also be called directly with ready objects, bypassing the
 * providers.
 */
package com.tordenix.netcasttennis.activities.login;

import com.tordenix.netcasttennis.core.net.datasource.LoginDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginDataSource> loginDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private LoginViewModel_Factory(Provider<LoginDataSource> loginDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    this.loginDataSourceProvider = loginDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are read in constructor-argument order, and every call builds a distinct
    // LoginViewModel even when the providers return shared objects.
    return newInstance(loginDataSourceProvider.get(), userDataSourceProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<LoginDataSource> loginDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider) {
    return new LoginViewModel_Factory(loginDataSourceProvider, userDataSourceProvider);
  }

  public static LoginViewModel newInstance(LoginDataSource loginDataSource,
      UserDataSource userDataSource) {
    return new LoginViewModel(loginDataSource, userDataSource);
  }
}
