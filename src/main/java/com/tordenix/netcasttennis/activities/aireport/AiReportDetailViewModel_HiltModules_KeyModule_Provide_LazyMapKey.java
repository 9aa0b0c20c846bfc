/*
 * Holds the class name string for the KeyModule lazy key, plus a field whose type keeps the class
 * referenced.
 */
package com.tordenix.netcasttennis.activities.aireport;

public final class AiReportDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AiReportDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel";
}
