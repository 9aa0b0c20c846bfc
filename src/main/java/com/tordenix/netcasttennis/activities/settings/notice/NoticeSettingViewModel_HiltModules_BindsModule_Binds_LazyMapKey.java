/*
 * Holds, as a string, the fully qualified class name that keys the BindsModule map entry, next to
 * a static field typed with that class.
 */
package com.tordenix.netcasttennis.activities.settings.notice;

@SuppressWarnings("deprecation")
public final class NoticeSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel";

  static NoticeSettingViewModel keepFieldType;
}
