/*
 * Places ClubMemberApplicationReviewViewModel into two Dagger map multibindings under the same
 * lazy class key. KeyModule contributes a true marker, and BindsModule contributes the view model
 * as a ViewModel value.
 */
package com.tordenix.netcasttennis.activities.club;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClubMemberApplicationReviewViewModel_HiltModules {
  /**
   * Never instantiated; the outer class exists only to group KeyModule and BindsModule.
   */
  private ClubMemberApplicationReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClubMemberApplicationReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body because Dagger maps the key to the existing
     * ClubMemberApplicationReviewViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClubMemberApplicationReviewViewModel.class)
    public abstract ViewModel binds(ClubMemberApplicationReviewViewModel vm);
  }
}
