/*
 * Registers MessageSearchViewModel in two maps keyed by class. BindsModule maps the class to the
 * instance typed as ViewModel, and KeyModule maps the same class to true.
 */
package com.tordenix.netcasttennis.activities.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessageSearchViewModel_HiltModules {
  private MessageSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessageSearchViewModel.class)
    public abstract ViewModel binds(MessageSearchViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessageSearchViewModel.class)
    public static boolean provide() {
      // The entry only marks the view model class as present, and true is the only value returned.
      return true;
    }
  }
}
