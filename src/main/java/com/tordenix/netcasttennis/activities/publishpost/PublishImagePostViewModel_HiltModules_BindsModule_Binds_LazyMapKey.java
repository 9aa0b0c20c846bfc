/*
 * Pairs BindsModule's map key string with PublishImagePostViewModel; the string must equal that
 * class's full name.
 */
package com.tordenix.netcasttennis.activities.publishpost;

public final class PublishImagePostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PublishImagePostViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel";
}
