/*
 * Dagger factory for the KeyModule flag entry. Its methods forward to KeyModule.provide. Because
 * it holds no fields, create always returns the same holder-initialized instance.
 */
package com.tordenix.netcasttennis.components.common;

import dagger.internal.Factory;

public final class CaddiesPickViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaddiesPickViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaddiesPickViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the singleton is built on first access to INSTANCE, and the JVM's
   * class-initialization lock makes that safe.
   */
  private static final class InstanceHolder {
    static final CaddiesPickViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaddiesPickViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
