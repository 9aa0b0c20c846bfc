/*
 * Declares the one method through which a Dagger component supplies dependencies to a given
 * NoticeSettingActivity.
 */
package com.tordenix.netcasttennis.activities.settings.notice;

public interface NoticeSettingActivity_GeneratedInjector {
  void injectNoticeSettingActivity(NoticeSettingActivity noticeSettingActivity);
}
