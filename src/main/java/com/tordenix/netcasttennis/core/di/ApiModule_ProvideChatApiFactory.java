/*
 * Supplies ChatApi to the dependency graph: get() takes Retrofit from its provider and passes it
 * to ApiModule.provideChatApi.
 */
package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideChatApiFactory implements Factory<ChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // No instance is kept here; each get() calls the module method again.
    return provideChatApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideChatApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideChatApiFactory(retrofitProvider);
  }

  /**
   * Static, so a caller that already holds a Retrofit can skip the factory; a null result throws
   * NullPointerException.
   */
  public static ChatApi provideChatApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideChatApi(retrofit));
  }
}
