/*
 * Holds two Dagger modules keyed by RoundClipViewModel's class. BindsModule puts the view model
 * into a map of ViewModel bindings, and KeyModule puts true into a map of booleans under the same
 * class key.
 */
package com.tordenix.netcasttennis.activities.space;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoundClipViewModel_HiltModules {
  /**
   * The private constructor keeps this outer holder from being instantiated.
   */
  private RoundClipViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RoundClipViewModel.class)
    public abstract ViewModel binds(RoundClipViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RoundClipViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
