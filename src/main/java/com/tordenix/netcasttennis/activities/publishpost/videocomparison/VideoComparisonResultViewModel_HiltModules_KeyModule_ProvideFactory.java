/*
 * Serves the KeyModule flag to Dagger as a Factory<Boolean>. create() returns one shared instance
 * kept in a nested holder, and get() boxes the module's result, which is always true.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

import dagger.internal.Factory;

public final class VideoComparisonResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoComparisonResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoComparisonResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads it, so the instance is built on
   * first use.
   */
  private static final class InstanceHolder {
    static final VideoComparisonResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoComparisonResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
