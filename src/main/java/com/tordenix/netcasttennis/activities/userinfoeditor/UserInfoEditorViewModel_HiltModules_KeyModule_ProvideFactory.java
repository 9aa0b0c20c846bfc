/*
 * Supplies the value of UserInfoEditorViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory<Boolean>. get() boxes the primitive, and create() always returns one shared instance.
 */
package com.tordenix.netcasttennis.activities.userinfoeditor;

import dagger.internal.Factory;

public final class UserInfoEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserInfoEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded only on the first call, so the instance is built lazily and once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserInfoEditorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UserInfoEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserInfoEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
