/*
 * Supplies the constant true that KeyModule.provide contributes under the
 * AccountManagementViewModel lazy class key, through one shared Factory instance.
 */
package com.tordenix.netcasttennis.activities.settings.account;

import dagger.internal.Factory;

public final class AccountManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountManagementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building the shared instance until create first reads INSTANCE, and every
   * later call returns that same object.
   */
  private static final class InstanceHolder {
    static final AccountManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
