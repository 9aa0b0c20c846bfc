/*
 * Lets a Dagger component inject dependencies into a PrivacySettingActivity instance.
 */
package com.tordenix.netcasttennis.activities.settings.privacy;

public interface PrivacySettingActivity_GeneratedInjector {
  void injectPrivacySettingActivity(PrivacySettingActivity privacySettingActivity);
}
