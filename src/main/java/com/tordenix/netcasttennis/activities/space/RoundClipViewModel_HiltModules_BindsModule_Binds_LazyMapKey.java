package com.tordenix.netcasttennis.activities.space;

/**
 * Holds the class name used as the lazy map key for RoundClipViewModel.
 */
public final class RoundClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RoundClipViewModel keepFieldType;

  /**
   * Must equal RoundClipViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.space.RoundClipViewModel";
}
