/*
 * Adds ActionClipViewModel to two class-keyed multibound maps. BindsModule maps the class to the
 * instance as a ViewModel, and KeyModule maps the same class to true.
 */
package com.tordenix.netcasttennis.activities.space;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActionClipViewModel_HiltModules {
  /**
   * Private, because only the nested modules are used.
   */
  private ActionClipViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActionClipViewModel.class)
    public abstract ViewModel binds(ActionClipViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActionClipViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
