/*
 * Interface with one method taking an ActivityDetailActivity to inject into.
 */
package com.tordenix.netcasttennis.activities.activity;

public interface ActivityDetailActivity_GeneratedInjector {
  void injectActivityDetailActivity(ActivityDetailActivity activityDetailActivity);
}
