/*
 * Wraps KeyModule's constant true as a Factory<Boolean> that delegates to KeyModule.provide.
 * create returns one shared instance, which a nested holder class creates on first access.
 */
package com.tordenix.netcasttennis.activities.notice;

import dagger.internal.Factory;

public final class NoticeCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NoticeCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NoticeCommentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NoticeCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoticeCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
