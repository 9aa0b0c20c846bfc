package com.tordenix.netcasttennis.activities.main.screens;

/**
 * Holds the class name used as the lazy map key.
 */
public final class PersonInnerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal PersonInnerViewModel's fully qualified name; renaming the class requires updating
   * this string.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel";

  static PersonInnerViewModel keepFieldType;
}
