/*
 * Uses the same key name as the BindsModule entry, so both map entries for
 * AnalyzeDirectionViewModel share one lazy class key.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

public final class AnalyzeDirectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AnalyzeDirectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel";
}
