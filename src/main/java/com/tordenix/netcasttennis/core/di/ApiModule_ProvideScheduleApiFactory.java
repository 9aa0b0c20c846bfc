/*
 * Supplies ScheduleApi to the dependency graph: Retrofit is taken from the provider and handed to
 * ApiModule.provideScheduleApi.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.ScheduleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideScheduleApiFactory implements Factory<ScheduleApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideScheduleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ScheduleApi get() {
    // Nothing is cached; each call goes through the provider and the module again.
    return provideScheduleApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideScheduleApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideScheduleApiFactory(retrofitProvider);
  }

  public static ScheduleApi provideScheduleApi(Retrofit retrofit) {
    // Static, so code holding a Retrofit can call it without a factory; a null module result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideScheduleApi(retrofit));
  }
}
