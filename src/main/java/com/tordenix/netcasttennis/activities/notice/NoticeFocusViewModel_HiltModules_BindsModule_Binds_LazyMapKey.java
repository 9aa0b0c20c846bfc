/*
 * Pairs the BindsModule key's class-name string with a NoticeFocusViewModel-typed field.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class NoticeFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel";

  static NoticeFocusViewModel keepFieldType;
}
