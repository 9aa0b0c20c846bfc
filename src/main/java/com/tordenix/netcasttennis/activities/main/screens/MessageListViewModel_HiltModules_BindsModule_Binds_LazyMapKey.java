package com.tordenix.netcasttennis.activities.main.screens;

/**
 * Holds the class name used as the lazy map key.
 */
public final class MessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MessageListViewModel's fully qualified name; renaming the class requires updating
   * this string.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel";

  static MessageListViewModel keepFieldType;
}
