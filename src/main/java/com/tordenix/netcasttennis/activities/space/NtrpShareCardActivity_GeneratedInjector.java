/*
 * Declares one method through which an implementing component injects an NtrpShareCardActivity.
 */
package com.tordenix.netcasttennis.activities.space;

public interface NtrpShareCardActivity_GeneratedInjector {
  void injectNtrpShareCardActivity(NtrpShareCardActivity ntrpShareCardActivity);
}
