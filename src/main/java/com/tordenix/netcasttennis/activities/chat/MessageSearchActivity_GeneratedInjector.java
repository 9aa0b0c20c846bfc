/*
 * Declares the single entry point that injects members into a MessageSearchActivity.
 */
package com.tordenix.netcasttennis.activities.chat;

public interface MessageSearchActivity_GeneratedInjector {
  void injectMessageSearchActivity(MessageSearchActivity messageSearchActivity);
}
