/*
 * Holds the fully qualified name used as AnalyzeDirectionViewModel's lazy map key, next to a field
 * of that type.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

public final class AnalyzeDirectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AnalyzeDirectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel";
}
