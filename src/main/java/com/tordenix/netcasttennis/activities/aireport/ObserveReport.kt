/*
 * Picks analysis observation or a plain load; a null account id is passed on as an empty string.
 */
package com.tordenix.netcasttennis.activities.aireport

internal suspend fun observeReport(
    showAnalysis: Boolean,
    model: AiReportDetailViewModel,
    reportId: String,
    accountId: String?,
) {
    if (showAnalysis) model.observeAnalysis(reportId, accountId.orEmpty()) else model.load(reportId, accountId.orEmpty())
}
