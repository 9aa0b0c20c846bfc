/*
 * Declares the single entry point that injects members into an AiReportListActivity.
 */
package com.tordenix.netcasttennis.activities.aireport;

public interface AiReportListActivity_GeneratedInjector {
  void injectAiReportListActivity(AiReportListActivity aiReportListActivity);
}
