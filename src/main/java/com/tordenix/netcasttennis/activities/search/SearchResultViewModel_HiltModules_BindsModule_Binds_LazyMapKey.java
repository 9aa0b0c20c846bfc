package com.tordenix.netcasttennis.activities.search;

/**
 * Holds the class name used as the lazy map key of the {@code @Binds @IntoMap} binding.
 */
public final class SearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field keeps SearchResultViewModel referenced alongside its string key.
   */
  static SearchResultViewModel keepFieldType;

  /**
   * Must equal SearchResultViewModel's fully qualified name, because this string is the map key.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.search.SearchResultViewModel";
}
