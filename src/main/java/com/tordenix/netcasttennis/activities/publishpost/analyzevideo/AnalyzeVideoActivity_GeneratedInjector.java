/*
 * Declares the Dagger member-injection entry point for an AnalyzeVideoActivity instance.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo;

public interface AnalyzeVideoActivity_GeneratedInjector {
  void injectAnalyzeVideoActivity(AnalyzeVideoActivity analyzeVideoActivity);
}
