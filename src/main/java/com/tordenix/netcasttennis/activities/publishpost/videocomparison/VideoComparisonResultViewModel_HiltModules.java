/*
 * Registers VideoComparisonResultViewModel in Hilt's view-model maps under a lazy class key.
 * KeyModule adds a true flag marking the class as a known key. BindsModule maps the same key to
 * the view model, typed as ViewModel, so a lookup by class reaches its binding.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoComparisonResultViewModel_HiltModules {
  private VideoComparisonResultViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoComparisonResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoComparisonResultViewModel.class)
    public abstract ViewModel binds(VideoComparisonResultViewModel vm);
  }
}
