/*
 * Holds one pending report submission for an account, with flags for whether it was saved or
 * closed and a slot for its result.
 */
package com.tordenix.netcasttennis.core.repository.aireport

import com.tordenix.netcasttennis.core.model.aireport.PendingReportSubmission
import com.tordenix.netcasttennis.core.model.aireport.ReportSubmissionResult

class ReportSubmission internal constructor(
    val account: String,
    val request: PendingReportSubmission,
    internal var saved: Boolean = false,
) {
    val requestId: String
        get() = request.requestId

    /**
     * Volatile, so a write on one thread is visible to reads on other threads.
     */
    @Volatile
    internal var closed = false

    @Volatile
    internal var result: ReportSubmissionResult? = null
}
