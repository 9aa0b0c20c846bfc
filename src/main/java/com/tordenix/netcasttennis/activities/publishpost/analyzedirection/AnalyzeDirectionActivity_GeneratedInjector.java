package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

/**
 * Hilt implements this to fill the activity's injected fields at creation.
 */
public interface AnalyzeDirectionActivity_GeneratedInjector {
  void injectAnalyzeDirectionActivity(AnalyzeDirectionActivity analyzeDirectionActivity);
}
