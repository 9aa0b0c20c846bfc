package com.tordenix.netcasttennis.activities.settings.notice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers NoticeSettingViewModel in two Dagger map multibindings, each keyed lazily by the view
 * model class. BindsModule maps the class to the injected view model, typed as ViewModel.
 * KeyModule maps the same class key to true.
 */
public final class NoticeSettingViewModel_HiltModules {
  private NoticeSettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NoticeSettingViewModel.class)
    public abstract ViewModel binds(NoticeSettingViewModel noticeSettingViewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoticeSettingViewModel.class)
    public static boolean provide() {
      // The true value only marks that the key is present in the map.
      return true;
    }
  }
}
