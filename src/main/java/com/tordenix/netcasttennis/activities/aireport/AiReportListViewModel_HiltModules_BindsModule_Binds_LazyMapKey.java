/*
 * Holds the class name string for the BindsModule lazy key and a field whose type keeps the class
 * referenced.
 */
package com.tordenix.netcasttennis.activities.aireport;

public final class AiReportListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AiReportListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel";
}
