/*
 * Wraps KeyModule.provide as a Boolean Factory and shares one instance, which create returns.
 */
package com.tordenix.netcasttennis.activities.space;

import dagger.internal.Factory;

public final class ActionClipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxing true always yields Boolean.TRUE.
    return provide();
  }

  public static ActionClipViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActionClipViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created on the first create call. Class initialization runs once, so every caller shares
   * INSTANCE.
   */
  private static final class InstanceHolder {
    static final ActionClipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionClipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
