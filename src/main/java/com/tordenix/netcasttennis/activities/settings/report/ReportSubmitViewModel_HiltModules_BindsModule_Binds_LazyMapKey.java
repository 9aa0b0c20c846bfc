/*
 * Keeps the fully qualified name of ReportSubmitViewModel, which is the string form of the
 * BindsModule map key.
 */
package com.tordenix.netcasttennis.activities.settings.report;

public final class ReportSubmitViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel";

  static ReportSubmitViewModel keepFieldType;
}
