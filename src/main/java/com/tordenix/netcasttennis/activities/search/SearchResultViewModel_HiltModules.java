package com.tordenix.netcasttennis.activities.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The original type {@link com.tordenix.netcasttennis.activities.search.SearchResultViewModel} is a subclass of {@link androidx.lifecycle.ViewModel},
 * so a {@link dagger.multibindings.IntoMap} {@link dagger.Binds} is being generated in
 * {@link SearchResultViewModel_HiltModules.BindsModule}.
 */
public final class SearchResultViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SearchResultViewModel into the ViewModel map keyed by its class name, so it can be
     * created by class lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SearchResultViewModel.class)
    public abstract ViewModel binds(SearchResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the constant true marks SearchResultViewModel as an injectable
     * view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SearchResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private SearchResultViewModel_HiltModules() {
  }
}
