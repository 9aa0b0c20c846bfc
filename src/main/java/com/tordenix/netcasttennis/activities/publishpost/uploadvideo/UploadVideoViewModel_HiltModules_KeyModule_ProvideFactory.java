/*
 * Serves the KeyModule flag to Dagger as a Factory<Boolean>. create() returns one shared instance
 * kept in a holder class, and get() boxes the module's result, which is always true.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo;

import dagger.internal.Factory;

public final class UploadVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UploadVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UploadVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads it, which delays building the
   * instance.
   */
  private static final class InstanceHolder {
    static final UploadVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UploadVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
