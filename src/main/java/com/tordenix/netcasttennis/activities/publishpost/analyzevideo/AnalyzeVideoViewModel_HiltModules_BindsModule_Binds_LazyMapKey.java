/*
 * Holds the fully qualified name used as AnalyzeVideoViewModel's lazy map key, next to a field of
 * that type.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

public final class AnalyzeVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AnalyzeVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel";
}
