package com.tordenix.netcasttennis.activities.settings.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The original type {@link com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel} is a subclass of {@link androidx.lifecycle.ViewModel},
 * so a {@link dagger.multibindings.IntoMap} {@link dagger.Binds} is being generated in
 * {@link AccountManagementViewModel_HiltModules.BindsModule}.
 */
public final class AccountManagementViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts AccountManagementViewModel into the ViewModel map keyed by its class name, so it can be
     * created by class lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AccountManagementViewModel.class)
    public abstract ViewModel binds(AccountManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the constant true marks AccountManagementViewModel as an
     * injectable view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AccountManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private AccountManagementViewModel_HiltModules() {
  }
}
