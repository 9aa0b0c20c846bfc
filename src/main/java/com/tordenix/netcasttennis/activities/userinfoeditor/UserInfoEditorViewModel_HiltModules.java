package com.tordenix.netcasttennis.activities.userinfoeditor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds two Dagger modules keyed by UserInfoEditorViewModel's class. BindsModule adds the view
 * model to a map of ViewModel bindings, and KeyModule adds true to a map of booleans under that
 * same key.
 */
public final class UserInfoEditorViewModel_HiltModules {
  private UserInfoEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserInfoEditorViewModel.class)
    public abstract ViewModel binds(UserInfoEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserInfoEditorViewModel.class)
    public static boolean provide() {
      // Always true, whatever the state, so the map entry depends on the key alone.
      return true;
    }
  }
}
