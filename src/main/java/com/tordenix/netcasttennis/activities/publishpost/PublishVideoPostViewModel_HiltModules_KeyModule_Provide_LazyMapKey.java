/*
 * Pairs KeyModule's map key string with PublishVideoPostViewModel; the string must equal that
 * class's full name.
 */
package com.tordenix.netcasttennis.activities.publishpost;

public final class PublishVideoPostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PublishVideoPostViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel";
}
