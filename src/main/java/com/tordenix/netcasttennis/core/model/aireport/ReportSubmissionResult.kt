/*
 * Models the three outcomes of a report submission, each carrying its own payload type, so a
 * `when` over them can be exhaustive.
 */
package com.tordenix.netcasttennis.core.model.aireport

import com.tordenix.netcasttennis.core.net.resp.CreateVideoComparisonResp

sealed class ReportSubmissionResult {
    data class Video(val task: AnalysisTask) : ReportSubmissionResult()
    /**
     * Unlike the other cases, this one carries a network response type rather than a model type.
     */
    data class Comparison(val task: CreateVideoComparisonResp) : ReportSubmissionResult()
    data class Publication(val publication: ReportPublication) : ReportSubmissionResult()
}
