/*
 * Hands the auth interceptor to the dependency graph by calling ApiModule.provideAuthInterceptor
 * and rejecting a null result.
 */
package com.tordenix.netcasttennis.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ApiModule_ProvideAuthInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideAuthInterceptor();
  }

  public static ApiModule_ProvideAuthInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideAuthInterceptor() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAuthInterceptor());
  }

  /**
   * The holder's field is set when the class first loads, so create() always returns this one
   * stateless factory.
   */
  private static final class InstanceHolder {
    static final ApiModule_ProvideAuthInterceptorFactory INSTANCE = new ApiModule_ProvideAuthInterceptorFactory();
  }
}
