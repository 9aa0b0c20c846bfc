/*
 * Holds the class name string used as the lazy map key, plus a field whose type keeps the class
 * referenced.
 */
package com.tordenix.netcasttennis.activities.aireport;

public final class AiReportDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AiReportDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel";
}
