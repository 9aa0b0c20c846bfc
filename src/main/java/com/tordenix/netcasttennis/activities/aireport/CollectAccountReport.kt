/*
 * Restarts report observation for each emitted account id, because collectLatest cancels the
 * running observeReport call when a new id arrives.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.utils.AccountUtil

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectAccountReport(
    showAnalysis: Boolean,
    model: AiReportDetailViewModel,
    reportId: String,
) =
    AccountUtil.accountId.collectLatest { accountId ->
        observeReport(showAnalysis, model, reportId, accountId)
    }
