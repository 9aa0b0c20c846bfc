/*
 * Declares the single method that injects dependencies into a NoticeCommentActivity.
 */
package com.tordenix.netcasttennis.activities.notice;

public interface NoticeCommentActivity_GeneratedInjector {
  void injectNoticeCommentActivity(NoticeCommentActivity noticeCommentActivity);
}
