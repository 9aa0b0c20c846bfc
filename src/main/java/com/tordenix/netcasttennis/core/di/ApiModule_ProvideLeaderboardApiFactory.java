/*
 * Supplies LeaderboardApi to the dependency graph by taking Retrofit from the held provider and
 * handing it to ApiModule.provideLeaderboardApi.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.LeaderboardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLeaderboardApiFactory implements Factory<LeaderboardApi> {
  /**
   * Kept as a provider rather than a value, so Retrofit is requested only when get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideLeaderboardApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LeaderboardApi get() {
    return provideLeaderboardApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideLeaderboardApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLeaderboardApiFactory(retrofitProvider);
  }

  public static LeaderboardApi provideLeaderboardApi(Retrofit retrofit) {
    // Throws NullPointerException if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideLeaderboardApi(retrofit));
  }
}
