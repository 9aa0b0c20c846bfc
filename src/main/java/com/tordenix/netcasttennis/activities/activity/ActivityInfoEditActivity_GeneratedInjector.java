/*
 * Interface with one method taking an ActivityInfoEditActivity to inject into.
 */
package com.tordenix.netcasttennis.activities.activity;

public interface ActivityInfoEditActivity_GeneratedInjector {
  void injectActivityInfoEditActivity(ActivityInfoEditActivity activityInfoEditActivity);
}
