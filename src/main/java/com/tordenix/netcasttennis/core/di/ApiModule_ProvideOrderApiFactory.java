/*
 * Supplies OrderApi to the dependency graph by passing Retrofit from its provider to
 * ApiModule.provideOrderApi.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.OrderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOrderApiFactory implements Factory<OrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideOrderApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderApi get() {
    // Resolves Retrofit and calls the module on every call, keeping no instance of its own.
    return provideOrderApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideOrderApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideOrderApiFactory(retrofitProvider);
  }

  public static OrderApi provideOrderApi(Retrofit retrofit) {
    // Static entry for callers with a Retrofit already; it rejects a null result with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideOrderApi(retrofit));
  }
}
