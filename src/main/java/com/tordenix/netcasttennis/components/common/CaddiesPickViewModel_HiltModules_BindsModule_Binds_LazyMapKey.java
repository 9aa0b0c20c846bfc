/*
 * Keeps the class name string that serves as the lazy key for the BindsModule map entry.
 */
package com.tordenix.netcasttennis.components.common;

public final class CaddiesPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.components.common.CaddiesPickViewModel";

  static CaddiesPickViewModel keepFieldType;
}
