/*
 * Declares the single method that injects dependencies into a NoticeLikeActivity.
 */
package com.tordenix.netcasttennis.activities.notice;

public interface NoticeLikeActivity_GeneratedInjector {
  void injectNoticeLikeActivity(NoticeLikeActivity noticeLikeActivity);
}
