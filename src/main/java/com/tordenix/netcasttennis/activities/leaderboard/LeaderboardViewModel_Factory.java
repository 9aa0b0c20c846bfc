/*
 * Builds LeaderboardViewModel instances from a single LeaderboardDataSource provider. create wraps
 * the provider. get reads it on every call and passes the value to newInstance, so each get
 * returns a new view model rather than a cached one.
 */
package com.tordenix.netcasttennis.activities.leaderboard;

import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<LeaderboardDataSource> leaderboardDataSourceProvider;

  private LeaderboardViewModel_Factory(
      Provider<LeaderboardDataSource> leaderboardDataSourceProvider) {
    this.leaderboardDataSourceProvider = leaderboardDataSourceProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // The provider is queried here, not in the constructor, so the data source is resolved only
    // when a view model is requested.
    return newInstance(leaderboardDataSourceProvider.get());
  }

  public static LeaderboardViewModel_Factory create(
      Provider<LeaderboardDataSource> leaderboardDataSourceProvider) {
    return new LeaderboardViewModel_Factory(leaderboardDataSourceProvider);
  }

  /**
   * This is the direct constructor path that get uses, and it takes an already resolved data
   * source.
   */
  public static LeaderboardViewModel newInstance(LeaderboardDataSource leaderboardDataSource) {
    return new LeaderboardViewModel(leaderboardDataSource);
  }
}
