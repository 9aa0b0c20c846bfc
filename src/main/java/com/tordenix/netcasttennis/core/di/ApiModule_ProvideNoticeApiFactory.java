package com.tordenix.netcasttennis.core.di;

import com.tordenix.netcasttennis.core.net.api.NoticeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that supplies NoticeApi. get fetches Retrofit from the stored provider and calls
 * ApiModule.INSTANCE.provideNoticeApi, rejecting a null result.
 */
public final class ApiModule_ProvideNoticeApiFactory implements Factory<NoticeApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ApiModule_ProvideNoticeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NoticeApi get() {
    // Resolves Retrofit again on each invocation; this factory keeps no instance of its own.
    return provideNoticeApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideNoticeApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideNoticeApiFactory(retrofitProvider);
  }

  public static NoticeApi provideNoticeApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, which
    // enforces the binding's non-null contract.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideNoticeApi(retrofit));
  }
}
