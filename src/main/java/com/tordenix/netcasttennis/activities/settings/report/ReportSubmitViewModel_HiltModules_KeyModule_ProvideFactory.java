/*
 * Exposes KeyModule.provide as a Factory of Boolean, with one shared instance handed out by
 * create.
 */
package com.tordenix.netcasttennis.activities.settings.report;

import dagger.internal.Factory;

public final class ReportSubmitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportSubmitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportSubmitViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first use of create. Class initialization guarantees a single instance across
   * threads.
   */
  private static final class InstanceHolder {
    static final ReportSubmitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportSubmitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
