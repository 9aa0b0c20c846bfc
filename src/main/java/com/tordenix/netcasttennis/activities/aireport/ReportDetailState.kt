/*
 * Holds report detail state; defaults start loading with an empty account and no report, error or
 * clock.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportDetail

data class ReportDetailState(
    val account: String = "",
    val loading: Boolean = true,
    val report: ReportDetail? = null,
    val error: Throwable? = null,
    val clock: ReportClock? = null,
)
