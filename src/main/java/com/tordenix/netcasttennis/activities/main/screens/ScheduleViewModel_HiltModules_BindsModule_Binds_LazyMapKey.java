/*
 * Pairs the BindsModule map key's class-name string with a field typed as ScheduleViewModel.
 */
package com.tordenix.netcasttennis.activities.main.screens;

public final class ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel";

  static ScheduleViewModel keepFieldType;
}
