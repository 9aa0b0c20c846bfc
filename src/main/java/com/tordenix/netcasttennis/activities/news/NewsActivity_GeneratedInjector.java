/*
 * Declares the single method that injects dependencies into a NewsActivity.
 */
package com.tordenix.netcasttennis.activities.news;

public interface NewsActivity_GeneratedInjector {
  void injectNewsActivity(NewsActivity newsActivity);
}
