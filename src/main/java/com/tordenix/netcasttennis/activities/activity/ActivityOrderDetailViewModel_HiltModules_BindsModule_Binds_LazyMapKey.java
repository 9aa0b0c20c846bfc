/*
 * String map key naming the view model's fully qualified class, plus a static field of that type
 * that is never assigned here.
 */
package com.tordenix.netcasttennis.activities.activity;

public final class ActivityOrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ActivityOrderDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel";
}
