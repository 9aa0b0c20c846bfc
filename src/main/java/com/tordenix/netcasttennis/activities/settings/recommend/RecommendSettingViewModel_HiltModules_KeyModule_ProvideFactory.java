/*
 * Exposes KeyModule.provide as a Factory of Boolean, with one shared instance handed out by
 * create.
 */
package com.tordenix.netcasttennis.activities.settings.recommend;

import dagger.internal.Factory;

public final class RecommendSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecommendSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecommendSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create call. Class initialization runs only once, even across
   * threads, so every caller shares it.
   */
  private static final class InstanceHolder {
    static final RecommendSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
