/*
 * Stores the fully qualified name of OriVideoViewModel as the string key for the KeyModule entry.
 */
package com.tordenix.netcasttennis.activities.space;

public final class OriVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.space.OriVideoViewModel";

  static OriVideoViewModel keepFieldType;
}
