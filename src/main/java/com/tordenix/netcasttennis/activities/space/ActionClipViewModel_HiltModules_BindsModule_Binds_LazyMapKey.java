/*
 * Stores the fully qualified name of ActionClipViewModel, which is the string form of the
 * BindsModule map key.
 */
package com.tordenix.netcasttennis.activities.space;

public final class ActionClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.space.ActionClipViewModel";

  static ActionClipViewModel keepFieldType;
}
