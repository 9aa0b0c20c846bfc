/*
 * Declares the single entry point that injects members into a ChatActivity.
 */
package com.tordenix.netcasttennis.activities.chat;

public interface ChatActivity_GeneratedInjector {
  void injectChatActivity(ChatActivity chatActivity);
}
