/*
 * Holds, as a string, the fully qualified class name that keys the BindsModule map entry, next to
 * a static field typed with that class.
 */
package com.tordenix.netcasttennis.activities.settings.blacklist;

@SuppressWarnings("deprecation")
public final class BlackListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel";

  static BlackListViewModel keepFieldType;
}
