/*
 * Declares the one method through which a component injects dependencies into a
 * VideoComparisonCreateActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

public interface VideoComparisonCreateActivity_GeneratedInjector {
  void injectVideoComparisonCreateActivity(
      VideoComparisonCreateActivity videoComparisonCreateActivity);
}
