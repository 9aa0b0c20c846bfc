/*
 * Registers UserFocusViewModel in two class-keyed maps. BindsModule binds the instance into the
 * ViewModel map, and KeyModule adds a true entry under the same key into a boolean map.
 * LazyClassKey keys both entries by class name.
 */
package com.tordenix.netcasttennis.activities.focus;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFocusViewModel_HiltModules {
  /**
   * The private constructor stops the outer class from being built, because it only groups the two
   * modules.
   */
  private UserFocusViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserFocusViewModel.class)
    public abstract ViewModel binds(UserFocusViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFocusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
