package com.tordenix.netcasttennis.activities.main;

/**
 * Holds the class name used as the lazy map key.
 */
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal MainViewModel's fully qualified name; renaming the class requires updating this
   * string.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.main.MainViewModel";

  static MainViewModel keepFieldType;
}
