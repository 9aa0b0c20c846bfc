/*
 * Registers AiReportListViewModel in two maps keyed by class. BindsModule maps the class to the
 * instance typed as ViewModel, and KeyModule maps the same class to true.
 */
package com.tordenix.netcasttennis.activities.aireport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AiReportListViewModel_HiltModules {
  private AiReportListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiReportListViewModel.class)
    public abstract ViewModel binds(AiReportListViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AiReportListViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters here, and the method never returns anything but true.
      return true;
    }
  }
}
