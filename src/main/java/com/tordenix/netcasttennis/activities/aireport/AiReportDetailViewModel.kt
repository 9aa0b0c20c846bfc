/*
 * Loads one AI report's detail into an observable state for a given account and can keep polling
 * it while analysis runs. load resets the state when the account or report changes or a previous
 * attempt failed. It rejects a blank or "0" account without a request, then fetches and publishes
 * a success or error state. A result is dropped if the signed-in account changed during the
 * request. observeAnalysis drives repeated load calls, and hasReadableResult decides when a loaded
 * report needs no refetch.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.lifecycle.ViewModel
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.resp.ReportErrorCodes
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * accountId is the currently signed-in account. Every load is tied to the account argument and
 * checked against it.
 */
class AiReportDetailViewModel @Inject constructor(
    private val reports: AiReportDataSource,
    @Named("accountId") private val accountId: StateFlow<String?>
) : ViewModel() {
    private val mutableState = MutableStateFlow(
        ReportDetailState()
    )
    val state: StateFlow<ReportDetailState> = mutableState.asStateFlow()

    suspend fun load(reportId: String, account: String) {
        val previous = mutableState.value
        val currentReport = previous.report
        // Nothing to do when the same report is already loaded with a readable result
        if (account == accountId.value && previous.account == account && !previous.loading) {
            if (previous.error == null && currentReport?.reportId == reportId && currentReport.hasReadableResult()) return
        }
        // Switching account or report, or retrying after an error, clears the old report. A reload
        // of the same report keeps showing it meanwhile.
        if (previous.account != account || currentReport?.reportId != reportId || previous.error != null) {
            mutableState.value = ReportDetailState(account)
        }
        // A blank account or "0" gets an unauthorized error state and no request is made.
        if (account.isBlank() || account == "0") {
            mutableState.value = ReportDetailState(account, loading = false, error = ResponseServerError(ReportErrorCodes.UNAUTHORIZED, ""))
            return
        }
        val result = reports.getReportDetail(reportId)
        // If the caller was cancelled during the request, this throws, so a cancelled load never
        // writes state.
        currentCoroutineContext().ensureActive()
        // Drop the result if the signed-in account changed meanwhile
        if (account != accountId.value) return
        // Cancellation is rethrown rather than stored as an error, so cancelling the caller does
        // not show a failure.
        mutableState.value = result.fold(
            onSuccess = {
                if (it.reportId == reportId) {
                    // The clock comes from the response's serverTime combined with whatever clock
                    // the state holds right now.
                    val nextClock = ReportClock.from(it.serverTime, mutableState.value.clock)
                    ReportDetailState(account, false, it, clock = nextClock)
                } else {
                    // A response whose reportId differs from the requested one is shown as an
                    // error.
                    ReportDetailState(account = account, loading = false, error = IllegalStateException())
                }
            },
            onFailure = {
                if (it is CancellationException) throw it
                ReportDetailState(account, false, error = it)
            }
        )
    }

    // Reloads every five seconds while the report is still being analyzed
    suspend fun observeAnalysis(reportId: String, account: String) {
        load(reportId, account)
        // Polling ends as soon as the signed-in account differs from the one being observed.
        while (account == accountId.value) {
            val state = mutableState.value
            // For example, once analysisStatus becomes "AnalyzeSuccess", or on any error, polling
            // stops.
            if (
                state.error != null ||
                state.report?.status != "Active" ||
                state.report.analysisStatus != "AnalyzeProcessing"
            ) return
            delay(5_000)
            load(reportId, account)
        }
    }
}

/**
 * Only video and comparison reports with their matching result present count; any other type is
 * false.
 */
fun ReportDetail.hasReadableResult(): Boolean =
    status == "Active" && analysisStatus == "AnalyzeSuccess" && when (reportType) {
        "video" -> videoResult != null
        "comparison" -> comparisonResult != null
        else -> false
    }
