/*
 * Interface with one method taking an ActivityTypeSelectActivity to inject into.
 */
package com.tordenix.netcasttennis.activities.activity;

public interface ActivityTypeSelectActivity_GeneratedInjector {
  void injectActivityTypeSelectActivity(ActivityTypeSelectActivity activityTypeSelectActivity);
}
