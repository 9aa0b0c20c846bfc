/*
 * Declares the single entry point that injects members into an AiReportDetailActivity.
 */
package com.tordenix.netcasttennis.activities.aireport;

public interface AiReportDetailActivity_GeneratedInjector {
  void injectAiReportDetailActivity(AiReportDetailActivity aiReportDetailActivity);
}
