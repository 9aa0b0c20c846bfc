/*
 * Produces ClubMemberApplicationListViewModel objects for Dagger from providers of an
 * ApplicationDataSource and a Context. The factory is built only via create, which keeps the
 * providers. Each get resolves both providers and passes the results to newInstance, which invokes
 * the view model constructor.
 */
package com.tordenix.netcasttennis.activities.club;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClubMemberApplicationListViewModel_Factory implements Factory<ClubMemberApplicationListViewModel> {
  private final Provider<ApplicationDataSource> applicationDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private constructor; deferring the provider calls to get means building the factory resolves
   * nothing.
   */
  private ClubMemberApplicationListViewModel_Factory(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    this.applicationDataSourceProvider = applicationDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClubMemberApplicationListViewModel get() {
    // Resolution repeats on every call, so each view model gets whatever the providers return at
    // that moment.
    return newInstance(applicationDataSourceProvider.get(), contextProvider.get());
  }

  public static ClubMemberApplicationListViewModel_Factory create(
      Provider<ApplicationDataSource> applicationDataSourceProvider,
      Provider<Context> contextProvider) {
    return new ClubMemberApplicationListViewModel_Factory(applicationDataSourceProvider, contextProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies, bypassing providers, with no null
   * checks.
   */
  public static ClubMemberApplicationListViewModel newInstance(
      ApplicationDataSource applicationDataSource, Context context) {
    return new ClubMemberApplicationListViewModel(applicationDataSource, context);
  }
}
