/*
 * Supplies the value of ServiceFormViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory<Boolean>. get() boxes the primitive result, and create() always returns one shared
 * instance.
 */
package com.tordenix.netcasttennis.activities.userservice;

import dagger.internal.Factory;

public final class ServiceFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServiceFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on the first call here, so the single instance is built lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServiceFormViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ServiceFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServiceFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
