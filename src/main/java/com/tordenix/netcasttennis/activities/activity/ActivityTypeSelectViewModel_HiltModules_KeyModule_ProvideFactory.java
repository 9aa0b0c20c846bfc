/*
 * Dagger Factory of Boolean backed by KeyModule.provide. create returns one shared instance, which
 * the nested holder class builds on first access through JVM class initialization. get and the
 * static provide both delegate to KeyModule.provide, which returns true.
 */
package com.tordenix.netcasttennis.activities.activity;

import dagger.internal.Factory;

public final class ActivityTypeSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityTypeSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActivityTypeSelectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ActivityTypeSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityTypeSelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
