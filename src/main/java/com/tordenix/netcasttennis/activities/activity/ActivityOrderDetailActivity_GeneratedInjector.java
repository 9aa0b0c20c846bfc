/*
 * Interface with one method taking an ActivityOrderDetailActivity to inject into.
 */
package com.tordenix.netcasttennis.activities.activity;

public interface ActivityOrderDetailActivity_GeneratedInjector {
  void injectActivityOrderDetailActivity(ActivityOrderDetailActivity activityOrderDetailActivity);
}
