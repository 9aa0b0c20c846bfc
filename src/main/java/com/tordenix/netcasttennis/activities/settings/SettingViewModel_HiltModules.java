package com.tordenix.netcasttennis.activities.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The original type {@link com.tordenix.netcasttennis.activities.settings.SettingViewModel} is a subclass of {@link androidx.lifecycle.ViewModel},
 * so a {@link dagger.multibindings.IntoMap} {@link dagger.Binds} is being generated in
 * {@link SettingViewModel_HiltModules.BindsModule}.
 */
public final class SettingViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SettingViewModel into the ViewModel map keyed by its class name, so it can be created
     * by class lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SettingViewModel.class)
    public abstract ViewModel binds(SettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the constant true marks SettingViewModel as an injectable view
     * model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private SettingViewModel_HiltModules() {
  }
}
