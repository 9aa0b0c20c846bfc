/*
 * Pairs the KeyModule key's class-name string with a NoticeFocusViewModel-typed field.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class NoticeFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel";

  static NoticeFocusViewModel keepFieldType;
}
