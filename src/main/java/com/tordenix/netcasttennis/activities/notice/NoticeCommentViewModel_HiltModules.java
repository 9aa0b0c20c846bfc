/*
 * Registers NoticeCommentViewModel with Dagger map multibindings under a LazyClassKey for its
 * class. BindsModule adds the view model as a ViewModel entry, and KeyModule adds true under the
 * identical key, so both maps gain an entry.
 */
package com.tordenix.netcasttennis.activities.notice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NoticeCommentViewModel_HiltModules {
  private NoticeCommentViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * There is no body: Dagger uses the NoticeCommentViewModel binding itself as the value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NoticeCommentViewModel.class)
    public abstract ViewModel binds(NoticeCommentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoticeCommentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
