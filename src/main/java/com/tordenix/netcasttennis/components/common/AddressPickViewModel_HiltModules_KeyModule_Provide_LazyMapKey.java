/*
 * Holds the fully qualified class name used as the lazy key for the KeyModule map entry.
 */
package com.tordenix.netcasttennis.components.common;

public final class AddressPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.components.common.AddressPickViewModel";

  static AddressPickViewModel keepFieldType;
}
