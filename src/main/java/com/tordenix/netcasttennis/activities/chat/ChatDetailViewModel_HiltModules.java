/*
 * Registers ChatDetailViewModel in two maps keyed by class. BindsModule maps the class to the
 * instance typed as ViewModel, and KeyModule maps the same class to true.
 */
package com.tordenix.netcasttennis.activities.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatDetailViewModel_HiltModules {
  private ChatDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatDetailViewModel.class)
    public abstract ViewModel binds(ChatDetailViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatDetailViewModel.class)
    public static boolean provide() {
      // The entry only marks ChatDetailViewModel as present, so the value is always true.
      return true;
    }
  }
}
