/*
 * Contributes two entries under AnalyzeVideoViewModel's lazy class key. BindsModule maps the key
 * to the view model upcast to ViewModel, and KeyModule maps it to true.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalyzeVideoViewModel_HiltModules {
  private AnalyzeVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AnalyzeVideoViewModel.class)
    public abstract ViewModel binds(AnalyzeVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value never varies, so the entry only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnalyzeVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
