/*
 * Declares the one method through which a component injects dependencies into a
 * ComparisonModeActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

public interface ComparisonModeActivity_GeneratedInjector {
  void injectComparisonModeActivity(ComparisonModeActivity comparisonModeActivity);
}
