/*
 * Serves KeyModule.provide through a Dagger factory that keeps no state. create returns one shared
 * holder instance, and get boxes the constant true.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

import dagger.internal.Factory;

public final class AnalyzeDirectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnalyzeDirectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first access, which creates the single instance lazily
    // and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnalyzeDirectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AnalyzeDirectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnalyzeDirectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
