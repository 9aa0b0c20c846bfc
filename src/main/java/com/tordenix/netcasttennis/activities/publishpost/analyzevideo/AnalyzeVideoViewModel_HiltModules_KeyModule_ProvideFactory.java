/*
 * Exposes KeyModule.provide through a Dagger factory that carries no state. Each get call returns
 * the boxed constant true.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

import dagger.internal.Factory;

public final class AnalyzeVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnalyzeVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create call hands back the same instance, which is built the first time InstanceHolder
    // is touched.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnalyzeVideoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AnalyzeVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnalyzeVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
