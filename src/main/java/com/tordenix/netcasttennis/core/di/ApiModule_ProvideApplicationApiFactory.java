package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.ApplicationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that supplies ApplicationApi. create records a Retrofit provider. Each get
 * resolves that provider and routes the Retrofit through ApiModule.INSTANCE.provideApplicationApi,
 * with a null check on what comes back.
 */
public final class ApiModule_ProvideApplicationApiFactory implements Factory<ApplicationApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideApplicationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationApi get() {
    // The provider is consulted on every call; any caching of Retrofit or the API belongs to the
    // binding's scope.
    return provideApplicationApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideApplicationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideApplicationApiFactory(retrofitProvider);
  }

  public static ApplicationApi provideApplicationApi(Retrofit retrofit) {
    // Fails with a NullPointerException if the module method yields null, rather than letting null
    // reach the code that injects it.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideApplicationApi(retrofit));
  }
}
