/*
 * Builds RoundClipViewModel instances for Dagger. create() wraps a Context provider, and each
 * get() takes a Context from it and passes it to newInstance(), which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.space;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoundClipViewModel_Factory implements Factory<RoundClipViewModel> {
  private final Provider<Context> contextProvider;

  private RoundClipViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RoundClipViewModel get() {
    // The provider is asked on every call, and newInstance() always constructs, so each get()
    // returns a new view model.
    return newInstance(contextProvider.get());
  }

  public static RoundClipViewModel_Factory create(Provider<Context> contextProvider) {
    return new RoundClipViewModel_Factory(contextProvider);
  }

  public static RoundClipViewModel newInstance(Context context) {
    return new RoundClipViewModel(context);
  }
}
