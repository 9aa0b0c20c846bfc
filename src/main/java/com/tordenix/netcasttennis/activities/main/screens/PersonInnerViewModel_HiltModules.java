/*
 * Registers PersonInnerViewModel with Hilt's view-model lookup under a lazy class key. Both nested
 * modules use the same key, so the binding and its marker line up.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonInnerViewModel_HiltModules {
  private PersonInnerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the key to the concrete view-model, typed as ViewModel, so it can be created by key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PersonInnerViewModel.class)
    public abstract ViewModel binds(PersonInnerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersonInnerViewModel.class)
    public static boolean provide() {
      // The value is only a marker; the key identifies the view-model.
      return true;
    }
  }
}
