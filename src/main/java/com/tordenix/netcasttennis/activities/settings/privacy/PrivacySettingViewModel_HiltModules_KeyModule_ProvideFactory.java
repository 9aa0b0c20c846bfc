/*
 * Supplies KeyModule's true value to Dagger as a Boolean. get delegates to provide, which calls
 * KeyModule.provide, and create returns one shared instance.
 */
package com.tordenix.netcasttennis.activities.settings.privacy;

import dagger.internal.Factory;

public final class PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacySettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java class initialisation builds this instance only when create first reads it.
   */
  private static final class InstanceHolder {
    static final PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
