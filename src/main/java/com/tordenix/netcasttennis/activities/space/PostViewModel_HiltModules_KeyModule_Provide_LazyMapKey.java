package com.tordenix.netcasttennis.activities.space;

/**
 * Holds the class name used as the lazy map key for PostViewModel.
 */
public final class PostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PostViewModel keepFieldType;

  /**
   * Must equal PostViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.space.PostViewModel";
}
