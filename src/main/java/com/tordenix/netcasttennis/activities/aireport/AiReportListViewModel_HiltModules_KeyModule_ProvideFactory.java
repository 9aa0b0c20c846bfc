/*
 * Supplies the Boolean for the KeyModule map entry through KeyModule.provide(), which always
 * yields true. The holder class creates one shared instance lazily, and create() returns that
 * instance every time.
 */
package com.tordenix.netcasttennis.activities.aireport;

import dagger.internal.Factory;

public final class AiReportListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AiReportListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AiReportListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AiReportListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AiReportListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
