/*
 * Declares the single method through which a component injects a SettingActivity.
 */
package com.tordenix.netcasttennis.activities.settings;

public interface SettingActivity_GeneratedInjector {
  void injectSettingActivity(SettingActivity settingActivity);
}
