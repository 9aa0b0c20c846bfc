package com.tordenix.netcasttennis.activities.userservice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds two Dagger modules keyed by ServiceFormViewModel's class. BindsModule adds the view model
 * to a map of ViewModel bindings, and KeyModule adds true to a map of booleans under the same key.
 */
public final class ServiceFormViewModel_HiltModules {
  private ServiceFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServiceFormViewModel.class)
    public abstract ViewModel binds(ServiceFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServiceFormViewModel.class)
    public static boolean provide() {
      // Always true, so the entry in the boolean map depends only on its class key.
      return true;
    }
  }
}
