/*
 * Loader snapshot; the all-default value, with a null account, is the empty LOADING state.
 */
package com.tordenix.netcasttennis.activities.main.screens

import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics

data class PersonReportSummaryState(
    val account: String? = null,
    val statistics: ReportStatistics? = null,
    val phase: PersonReportSummaryPhase = PersonReportSummaryPhase.LOADING,
)
