package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.SpaceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that supplies SpaceApi. get takes a Retrofit from its provider, passes it to the
 * shared ApiModule.INSTANCE, and null-checks the returned API.
 */
public final class ApiModule_ProvideSpaceApiFactory implements Factory<SpaceApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideSpaceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpaceApi get() {
    // Each call asks the provider again and creates no cache of its own.
    return provideSpaceApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideSpaceApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSpaceApiFactory(retrofitProvider);
  }

  public static SpaceApi provideSpaceApi(Retrofit retrofit) {
    // A null from provideSpaceApi makes checkNotNullFromProvides throw a NullPointerException
    // instead of handing null to injection sites.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideSpaceApi(retrofit));
  }
}
