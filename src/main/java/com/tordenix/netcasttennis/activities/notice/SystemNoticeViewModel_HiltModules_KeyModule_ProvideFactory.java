/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get boxes the constant true returned by
 * provide, and create always hands back one shared instance rather than a new object.
 */
package com.tordenix.netcasttennis.activities.notice;

import dagger.internal.Factory;

public final class SystemNoticeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SystemNoticeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SystemNoticeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the shared instance on the first create call, using the JVM's thread-safe
   * class initialisation.
   */
  private static final class InstanceHolder {
    static final SystemNoticeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SystemNoticeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
