package com.tordenix.netcasttennis.activities.search;

/**
 * Holds the class name used as the lazy map key of the {@code @Provides @IntoMap} binding.
 */
public final class SearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps SearchResultViewModel referenced alongside its string key.
   */
  static SearchResultViewModel keepFieldType;

  /**
   * Must equal SearchResultViewModel's fully qualified name and match the key used by the Binds
   * module.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.search.SearchResultViewModel";
}
