/*
 * Hilt modules that put CaddiesPickViewModel into two maps keyed lazily by its class. BindsModule
 * contributes the instance as a ViewModel value. KeyModule contributes true under the same key, so
 * the key set lists this class.
 */
package com.tordenix.netcasttennis.components.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaddiesPickViewModel_HiltModules {
  private CaddiesPickViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CaddiesPickViewModel.class)
    public abstract ViewModel binds(CaddiesPickViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CaddiesPickViewModel.class)
    public static boolean provide() {
      // A fixed true, because only the key's presence matters to consumers of this map.
      return true;
    }
  }
}
