/*
 * Dagger Factory of Boolean backed by KeyModule.provide. create returns one shared instance, which
 * the nested holder class builds on first access through JVM class initialization. get and the
 * static provide both delegate to KeyModule.provide, which returns true.
 */
package com.tordenix.netcasttennis.activities.activity;

import dagger.internal.Factory;

public final class ActivityInfoEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityInfoEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityInfoEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ActivityInfoEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityInfoEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
