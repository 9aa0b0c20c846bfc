/*
 * Supplies the value of PostViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory<Boolean>. get() boxes the primitive result, and create() always returns one shared
 * instance.
 */
package com.tordenix.netcasttennis.activities.space;

import dagger.internal.Factory;

public final class PostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on the first call here, so the single instance is built lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
