/*
 * Holds two Dagger modules that each add an entry under AnalyzeDirectionViewModel's lazy class
 * key. BindsModule maps that key to the view model as a ViewModel, and KeyModule maps it to true.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalyzeDirectionViewModel_HiltModules {
  private AnalyzeDirectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AnalyzeDirectionViewModel.class)
    public abstract ViewModel binds(AnalyzeDirectionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the entry tells nothing beyond the key being present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnalyzeDirectionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
