/*
 * Declares two Dagger modules that use SystemNoticeViewModel as a lazy class key. BindsModule puts
 * the injected ViewModel into the map of ViewModels under that key. KeyModule puts true under the
 * same key in a separate Boolean map, marking the class as having a binding.
 */
package com.tordenix.netcasttennis.activities.notice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SystemNoticeViewModel_HiltModules {
  private SystemNoticeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SystemNoticeViewModel.class)
    public abstract ViewModel binds(SystemNoticeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SystemNoticeViewModel.class)
    public static boolean provide() {
      // The value carries no data; only the entry's presence under the key matters.
      return true;
    }
  }
}
