/*
 * Records VideoComparisonResultViewModel's fully qualified class name as the string form of the
 * key-module map key, next to a static field of that view model's type.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

public final class VideoComparisonResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel";

  static VideoComparisonResultViewModel keepFieldType;
}
