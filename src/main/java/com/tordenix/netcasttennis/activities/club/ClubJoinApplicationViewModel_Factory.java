/*
 * Makes ClubJoinApplicationViewModel objects for Dagger from an ApplicationDataSource provider and
 * a Context provider. create stores the two providers; each get resolves both and hands them to
 * newInstance, which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.club;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClubJoinApplicationViewModel_Factory implements Factory<ClubJoinApplicationViewModel> {
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create; the providers stay unresolved until get.
   */
  private ClubJoinApplicationViewModel_Factory(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClubJoinApplicationViewModel get() {
    // Both providers are called on each get, so any sharing of the data source is decided by the
    // provider.
    return newInstance(applicationDataSourceProvider.get(), contextProvider.get());
  }

  public static ClubJoinApplicationViewModel_Factory create(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    return new ClubJoinApplicationViewModel_Factory(applicationDataSourceProvider, contextProvider);
  }

  /**
   * Direct path for callers that already hold both dependencies; the values are passed on
   * unchecked.
   */
  public static ClubJoinApplicationViewModel newInstance(
      ApplicationDataSource applicationDataSource, Context context) {
    return new ClubJoinApplicationViewModel(applicationDataSource, context);
  }
}
