/*
 * Registers PrivacySettingViewModel in Hilt's view-model maps. BindsModule puts the instance
 * binding under the class key, and KeyModule adds a true entry under the same key.
 */
package com.tordenix.netcasttennis.activities.settings.privacy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacySettingViewModel_HiltModules {
  private PrivacySettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the class as a plain ViewModel, so the map value under this key is whatever Dagger
     * builds for PrivacySettingViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public abstract ViewModel binds(PrivacySettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean only records that this key exists; it always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
