/*
 * Groups two Dagger modules that add RecommendSettingViewModel to class-keyed multibound maps.
 * BindsModule maps the class to the instance typed as ViewModel, and KeyModule maps the same class
 * to true.
 */
package com.tordenix.netcasttennis.activities.settings.recommend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecommendSettingViewModel_HiltModules {
  /**
   * Private, because the outer class only groups the nested modules.
   */
  private RecommendSettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecommendSettingViewModel.class)
    public abstract ViewModel binds(RecommendSettingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecommendSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
