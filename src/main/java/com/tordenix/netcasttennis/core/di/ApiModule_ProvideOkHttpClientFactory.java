/*
 * Supplies the OkHttpClient: get() fetches the interceptor from its provider and passes it to
 * ApiModule.provideOkHttpClient.
 */
package com.tordenix.netcasttennis.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Interceptor> authInterceptorProvider;

  private ApiModule_ProvideOkHttpClientFactory(Provider<Interceptor> authInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is requested on every call and each call builds a client through the module;
    // nothing is stored in this class.
    return provideOkHttpClient(authInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(Provider<Interceptor> authInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(authInterceptorProvider);
  }

  /**
   * Static so a caller with an interceptor in hand can build the client directly; a null result
   * throws NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient(Interceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideOkHttpClient(authInterceptor));
  }
}
