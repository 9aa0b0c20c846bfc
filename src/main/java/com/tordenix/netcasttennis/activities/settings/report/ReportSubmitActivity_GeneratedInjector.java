/*
 * Declares one method through which an implementing component injects a ReportSubmitActivity.
 */
package com.tordenix.netcasttennis.activities.settings.report;

public interface ReportSubmitActivity_GeneratedInjector {
  void injectReportSubmitActivity(ReportSubmitActivity reportSubmitActivity);
}
