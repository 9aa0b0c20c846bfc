/*
 * Repeats the BindsModule key name, so both AnalyzeVideoViewModel map entries resolve to the same
 * lazy class key.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

public final class AnalyzeVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AnalyzeVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel";
}
