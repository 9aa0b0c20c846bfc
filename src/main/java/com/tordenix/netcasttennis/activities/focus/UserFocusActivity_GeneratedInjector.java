/*
 * Declares the method a component implements to inject the members of UserFocusActivity.
 */
package com.tordenix.netcasttennis.activities.focus;

public interface UserFocusActivity_GeneratedInjector {
  void injectUserFocusActivity(UserFocusActivity userFocusActivity);
}
