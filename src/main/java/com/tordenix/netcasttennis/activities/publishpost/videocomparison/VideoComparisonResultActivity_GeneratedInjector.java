/*
 * Declares the one method through which a component injects dependencies into a
 * VideoComparisonResultActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

public interface VideoComparisonResultActivity_GeneratedInjector {
  void injectVideoComparisonResultActivity(
      VideoComparisonResultActivity videoComparisonResultActivity);
}
