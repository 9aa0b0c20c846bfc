/*
 * IllegalStateException with a fixed message saying a submission is already in progress.
 */
package com.tordenix.netcasttennis.core.repository.aireport

class ReportSubmissionInProgressException :
    IllegalStateException("Report submission already in progress")
