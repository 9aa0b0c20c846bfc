/*
 * Builds an OriVideoViewModel from a Context taken from a Provider. The create method wraps the
 * provider, and get passes the provider's current value to newInstance.
 */
package com.tordenix.netcasttennis.activities.space;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OriVideoViewModel_Factory implements Factory<OriVideoViewModel> {
  private final Provider<Context> contextProvider;

  private OriVideoViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OriVideoViewModel get() {
    // The provider is read on every call, and each call constructs a new view model.
    return newInstance(contextProvider.get());
  }

  public static OriVideoViewModel_Factory create(Provider<Context> contextProvider) {
    return new OriVideoViewModel_Factory(contextProvider);
  }

  public static OriVideoViewModel newInstance(Context context) {
    return new OriVideoViewModel(context);
  }
}
