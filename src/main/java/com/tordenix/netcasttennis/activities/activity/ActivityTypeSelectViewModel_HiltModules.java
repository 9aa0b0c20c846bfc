/*
 * Registers ActivityTypeSelectViewModel in two Dagger map multibindings under one lazy class key.
 * BindsModule maps the key to the injected view model as a ViewModel, and KeyModule maps the same
 * key to true, marking the class as available.
 */
package com.tordenix.netcasttennis.activities.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActivityTypeSelectViewModel_HiltModules {
  private ActivityTypeSelectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActivityTypeSelectViewModel.class)
    public abstract ViewModel binds(ActivityTypeSelectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityTypeSelectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
