/*
 * Registers ScheduleViewModel with Dagger map multibindings under a LazyClassKey for its class.
 * BindsModule adds the view model to a map of ViewModel values, and KeyModule adds true under the
 * same key.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduleViewModel_HiltModules {
  private ScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * There is no body: Dagger fills the ViewModel map entry with the ScheduleViewModel binding
     * itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    public abstract ViewModel binds(ScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
