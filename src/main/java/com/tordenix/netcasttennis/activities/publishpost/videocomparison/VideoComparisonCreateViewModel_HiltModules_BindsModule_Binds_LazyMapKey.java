/*
 * Records VideoComparisonCreateViewModel's fully qualified class name as the string form of the
 * binds map key, next to a static field declared with that view model's type.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

public final class VideoComparisonCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel";

  static VideoComparisonCreateViewModel keepFieldType;
}
