package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.SystemApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that supplies SystemApi. create holds a Retrofit provider. Each get passes the
 * resolved Retrofit to ApiModule.INSTANCE.provideSystemApi and null-checks the result.
 */
public final class ApiModule_ProvideSystemApiFactory implements Factory<SystemApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideSystemApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemApi get() {
    // Resolved afresh per call, so scoping, if any, is decided outside this class.
    return provideSystemApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideSystemApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSystemApiFactory(retrofitProvider);
  }

  public static SystemApi provideSystemApi(Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null, guarding the non-nullable
    // SystemApi binding.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideSystemApi(retrofit));
  }
}
