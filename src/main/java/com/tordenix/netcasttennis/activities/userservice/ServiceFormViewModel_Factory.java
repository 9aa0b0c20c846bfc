/*
 * Builds ServiceFormViewModel instances for Dagger from three providers: application data, user
 * data and a Context. create() stores the providers, and get() pulls one value from each and
 * passes them to newInstance(), which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.userservice;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceFormViewModel_Factory implements Factory<ServiceFormViewModel> {
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * The constructor is private, so instances come only from create().
   */
  private ServiceFormViewModel_Factory(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ServiceFormViewModel get() {
    // Values are fetched in constructor order: application data source, user data source, then
    // context. Each call asks all three providers again and constructs a new view model.
    return newInstance(applicationDataSourceProvider.get(), userDataSourceProvider.get(), contextProvider.get());
  }

  public static ServiceFormViewModel_Factory create(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new ServiceFormViewModel_Factory(applicationDataSourceProvider, userDataSourceProvider, contextProvider);
  }

  /**
   * This static path skips the providers when all three dependencies are already at hand, and its
   * argument order must match the ServiceFormViewModel constructor.
   */
  public static ServiceFormViewModel newInstance(ApplicationDataSource applicationDataSource,
      UserDataSource userDataSource, Context context) {
    return new ServiceFormViewModel(applicationDataSource, userDataSource, context);
  }
}
