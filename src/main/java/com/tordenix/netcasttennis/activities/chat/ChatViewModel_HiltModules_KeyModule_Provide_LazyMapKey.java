/*
 * Holds the ChatViewModel class name for the KeyModule lazy key and a field whose type keeps the
 * class referenced.
 */
package com.tordenix.netcasttennis.activities.chat;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.chat.ChatViewModel";
}
