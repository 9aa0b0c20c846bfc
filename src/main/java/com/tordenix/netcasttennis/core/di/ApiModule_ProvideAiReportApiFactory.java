/*
 * Dagger factory that exposes AiReportApi. get obtains a Retrofit from the stored provider and
 * passes it to the module's single INSTANCE. The result is null-checked before it is returned.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.AiReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAiReportApiFactory implements Factory<AiReportApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideAiReportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AiReportApi get() {
    // The Retrofit lookup happens on each get; this factory does not memoize the API object.
    return provideAiReportApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideAiReportApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAiReportApiFactory(retrofitProvider);
  }

  public static AiReportApi provideAiReportApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if provideAiReportApi returns null,
    // because the binding is declared non-nullable.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAiReportApi(retrofit));
  }
}
