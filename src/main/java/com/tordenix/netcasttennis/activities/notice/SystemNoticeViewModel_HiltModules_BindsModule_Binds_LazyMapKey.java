/*
 * Pairs BindsModule's map key string with SystemNoticeViewModel; the string must equal that
 * class's full name.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class SystemNoticeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SystemNoticeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel";
}
