/*
 * Declares one method through which an implementing component injects a PostActivity.
 */
package com.tordenix.netcasttennis.activities.space;

public interface PostActivity_GeneratedInjector {
  void injectPostActivity(PostActivity postActivity);
}
