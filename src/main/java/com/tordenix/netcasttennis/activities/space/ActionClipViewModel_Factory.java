/*
 * Builds an ActionClipViewModel from a Context taken from a Provider. The create method wraps the
 * provider, and get passes the provider's current value to newInstance.
 */
package com.tordenix.netcasttennis.activities.space;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActionClipViewModel_Factory implements Factory<ActionClipViewModel> {
  private final Provider<Context> contextProvider;

  private ActionClipViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActionClipViewModel get() {
    // The provider is read on every call, and each call constructs a new view model.
    return newInstance(contextProvider.get());
  }

  public static ActionClipViewModel_Factory create(Provider<Context> contextProvider) {
    return new ActionClipViewModel_Factory(contextProvider);
  }

  public static ActionClipViewModel newInstance(Context context) {
    return new ActionClipViewModel(context);
  }
}
