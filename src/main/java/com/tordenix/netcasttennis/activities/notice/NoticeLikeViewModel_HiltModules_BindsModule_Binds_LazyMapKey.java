/*
 * Pairs the BindsModule key's class-name string with a NoticeLikeViewModel-typed field.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class NoticeLikeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel";

  static NoticeLikeViewModel keepFieldType;
}
