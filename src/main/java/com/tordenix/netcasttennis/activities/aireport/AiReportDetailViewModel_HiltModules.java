/*
 * Registers AiReportDetailViewModel in two maps keyed by class. BindsModule maps the class to the
 * view model typed as ViewModel, and KeyModule maps the same class to true.
 */
package com.tordenix.netcasttennis.activities.aireport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiReportDetailViewModel_HiltModules {
  private AiReportDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiReportDetailViewModel.class)
    public abstract ViewModel binds(AiReportDetailViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiReportDetailViewModel.class)
    public static boolean provide() {
      // The value only marks the key as present, and true is the only value returned.
      return true;
    }
  }
}
