/*
 * Declares one method through which an implementing component injects an OriVideoActivity.
 */
package com.tordenix.netcasttennis.activities.space;

public interface OriVideoActivity_GeneratedInjector {
  void injectOriVideoActivity(OriVideoActivity oriVideoActivity);
}
