/*
 * Registers MembershipViewModel in two Dagger map multibindings, each keyed lazily by the view
 * model class. BindsModule maps the class to the injected view model, typed as ViewModel.
 * KeyModule maps the same class key to true.
 */
package com.tordenix.netcasttennis.activities.settings.membership;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MembershipViewModel_HiltModules {
  private MembershipViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MembershipViewModel.class)
    public abstract ViewModel binds(MembershipViewModel membershipViewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MembershipViewModel.class)
    public static boolean provide() {
      // The true value only marks that the key is present.
      return true;
    }
  }
}
