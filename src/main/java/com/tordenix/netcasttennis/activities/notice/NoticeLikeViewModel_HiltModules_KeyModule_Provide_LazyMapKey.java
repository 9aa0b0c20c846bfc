/*
 * Records the map key for NoticeLikeViewModel's KeyModule entry as that class's fully qualified
 * name.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class NoticeLikeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NoticeLikeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel";
}
