/*
 * Supplies LoginApi: get() asks its provider for Retrofit and passes it to
 * ApiModule.provideLoginApi, checking the result for null.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLoginApiFactory implements Factory<LoginApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideLoginApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Each call resolves Retrofit and calls the module again; this class caches nothing.
    return provideLoginApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideLoginApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLoginApiFactory(retrofitProvider);
  }

  /**
   * Static entry for callers that already hold a Retrofit and do not need a factory.
   */
  public static LoginApi provideLoginApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideLoginApi(retrofit));
  }
}
