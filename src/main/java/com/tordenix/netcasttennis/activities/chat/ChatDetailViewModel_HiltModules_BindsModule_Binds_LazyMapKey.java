/*
 * Holds the class name string for the BindsModule lazy key and a field whose type keeps the class
 * referenced.
 */
package com.tordenix.netcasttennis.activities.chat;

public final class ChatDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel";
}
