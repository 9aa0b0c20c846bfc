/*
 * Entry point through which the injector fills a SystemNoticeActivity's injected members.
 */
package com.tordenix.netcasttennis.activities.notice;

public interface SystemNoticeActivity_GeneratedInjector {
  void injectSystemNoticeActivity(SystemNoticeActivity systemNoticeActivity);
}
