/*
 * Factory for KeyModule's true flag, shared as one instance. create returns the holder's instance,
 * and get boxes the boolean that provide obtains from KeyModule.
 */
package com.tordenix.netcasttennis.activities.focus;

import dagger.internal.Factory;

public final class UserFocusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserFocusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserFocusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building INSTANCE until create first touches it, and JVM class
   * initialization runs that only once, even across threads.
   */
  private static final class InstanceHolder {
    static final UserFocusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserFocusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
