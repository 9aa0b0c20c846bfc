/*
 * Declares the one method a component implements to inject a UserInfoEditorActivity.
 */
package com.tordenix.netcasttennis.activities.userinfoeditor;

public interface UserInfoEditorActivity_GeneratedInjector {
  void injectUserInfoEditorActivity(UserInfoEditorActivity userInfoEditorActivity);
}
