/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get boxes the constant true returned by
 * provide, and create always returns one shared instance instead of allocating a new one.
 */
package com.tordenix.netcasttennis.activities.publishpost;

import dagger.internal.Factory;

public final class PublishImagePostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublishImagePostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublishImagePostViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the shared instance on the first create call, using the JVM's thread-safe
   * class initialisation.
   */
  private static final class InstanceHolder {
    static final PublishImagePostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublishImagePostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
