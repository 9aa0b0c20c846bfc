/*
 * Declares one method through which an implementing component injects an ActionClipActivity.
 */
package com.tordenix.netcasttennis.activities.space;

public interface ActionClipActivity_GeneratedInjector {
  void injectActionClipActivity(ActionClipActivity actionClipActivity);
}
