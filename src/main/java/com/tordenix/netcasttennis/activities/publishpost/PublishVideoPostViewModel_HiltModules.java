/*
 * Declares two Dagger modules keyed lazily by PublishVideoPostViewModel. BindsModule puts the
 * injected ViewModel into the map of ViewModels under that key. KeyModule puts true under the same
 * key in a separate Boolean map, recording that the class has a binding.
 */
package com.tordenix.netcasttennis.activities.publishpost;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PublishVideoPostViewModel_HiltModules {
  private PublishVideoPostViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PublishVideoPostViewModel.class)
    public abstract ViewModel binds(PublishVideoPostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PublishVideoPostViewModel.class)
    public static boolean provide() {
      // The value carries no data; only the entry's presence under the key matters.
      return true;
    }
  }
}
