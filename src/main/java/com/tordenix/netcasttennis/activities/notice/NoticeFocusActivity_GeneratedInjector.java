/*
 * Declares the single method that injects dependencies into a NoticeFocusActivity.
 */
package com.tordenix.netcasttennis.activities.notice;

public interface NoticeFocusActivity_GeneratedInjector {
  void injectNoticeFocusActivity(NoticeFocusActivity noticeFocusActivity);
}
