/*
 * Supplies NewsApi to the dependency graph: Retrofit comes from the held provider and goes to
 * ApiModule.provideNewsApi.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.NewsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideNewsApiFactory implements Factory<NewsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideNewsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NewsApi get() {
    // Runs the module method on every call; any sharing comes from the binding's scope, not from
    // this class.
    return provideNewsApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideNewsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideNewsApiFactory(retrofitProvider);
  }

  public static NewsApi provideNewsApi(Retrofit retrofit) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideNewsApi(retrofit));
  }
}
