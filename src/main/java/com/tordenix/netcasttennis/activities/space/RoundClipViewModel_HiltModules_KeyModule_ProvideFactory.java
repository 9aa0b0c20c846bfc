/*
 * Supplies the value of RoundClipViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory<Boolean>. get() boxes the primitive result, and create() always returns one shared
 * instance.
 */
package com.tordenix.netcasttennis.activities.space;

import dagger.internal.Factory;

public final class RoundClipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RoundClipViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on the first call here, so the single instance is built lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RoundClipViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RoundClipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoundClipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
