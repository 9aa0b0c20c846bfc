/*
 * Supplies ClubMemberApplicationReviewViewModel objects to Dagger from an ApplicationDataSource
 * provider and a Context provider held as appContextProvider. create stores both providers; each
 * get resolves them in constructor order and passes the values to newInstance, which calls the
 * constructor.
 */
package com.tordenix.netcasttennis.activities.club;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClubMemberApplicationReviewViewModel_Factory implements Factory<ClubMemberApplicationReviewViewModel> {
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Private constructor, so create is the only entry; no provider is called until get.
   */
  private ClubMemberApplicationReviewViewModel_Factory(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> appContextProvider) {
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ClubMemberApplicationReviewViewModel get() {
    // Both providers are asked again on every get, so sharing of the data source or context
    // depends on how those providers are scoped.
    return newInstance(applicationDataSourceProvider.get(), appContextProvider.get());
  }

  public static ClubMemberApplicationReviewViewModel_Factory create(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> appContextProvider) {
    return new ClubMemberApplicationReviewViewModel_Factory(applicationDataSourceProvider, appContextProvider);
  }

  /**
   * Lets a caller holding both dependencies build the view model directly, without providers or
   * checks.
   */
  public static ClubMemberApplicationReviewViewModel newInstance(
      ApplicationDataSource applicationDataSource, Context appContext) {
    return new ClubMemberApplicationReviewViewModel(applicationDataSource, appContext);
  }
}
