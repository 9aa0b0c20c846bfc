/*
 * Keeps one observable report summary for the signed-in account's own profile. Each refresh or
 * clear bumps a shared counter. refresh shows LOADING with statistics already held for that
 * account, then fetches the summary. It publishes READY, UNAVAILABLE or ERROR only if its number
 * is still the latest and the account is unchanged.
 */
package com.tordenix.netcasttennis.activities.main.screens

import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads report statistics with a request sequence so a stale request cannot overwrite
 * a newer one or publish into the wrong account scope.
 */
class PersonReportSummaryLoader @Inject constructor(
    private val reports: AiReportDataSource,
    @Named("accountId") private val accountId: StateFlow<String>,
) {
    private val loadSequence = AtomicLong()
    private val mutableState = MutableStateFlow(PersonReportSummaryState())
    val state: StateFlow<PersonReportSummaryState> = mutableState.asStateFlow()

    fun clear() {
        // Bumping the counter voids any refresh still awaiting its fetch, so that fetch cannot
        // repopulate the cleared state.
        loadSequence.incrementAndGet()
        mutableState.value = PersonReportSummaryState()
    }

    suspend fun refresh(profileUserId: String) {
        val sequence = loadSequence.incrementAndGet()
        val requestAccount = accountId.value
        // A blank or "0" id, or another user's profile, gets an empty LOADING state and no fetch.
        if (profileUserId.isBlank() || profileUserId == "0" || profileUserId != requestAccount) {
            mutableState.value = PersonReportSummaryState()
            return
        }

        // Keeps the old statistics on screen while loading, but only if they belong to the same
        // account.
        val previous = mutableState.value.takeIf { it.account == requestAccount }?.statistics
        mutableState.value = PersonReportSummaryState(
            account = requestAccount,
            statistics = previous,
        )
        val result: Result<ReportStatistics> = try {
            reports.getReportSummary()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into an ERROR state.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        coroutineContext.ensureActive()
        // Drops the result if a later refresh or clear ran, or the account switched, during the
        // fetch.
        if (sequence != loadSequence.get() || accountId.value != requestAccount) return
        result.fold(
            onSuccess = { summary ->
                mutableState.value = PersonReportSummaryState(
                    account = requestAccount,
                    statistics = summary,
                    phase = PersonReportSummaryPhase.READY,
                )
            },
            onFailure = { error ->
                val code = (error as? ResponseServerError)?.code
                mutableState.value = PersonReportSummaryState(
                    account = requestAccount,
                    statistics = previous.takeUnless { code == API_REPORT_AUTH_DENIED || code == 401 },
                    phase = if (code == API_REPORT_AUTH_DENIED) {
                        // Only this code gives UNAVAILABLE. It and 401 also drop the cached
                        // statistics, so a 401 ends as ERROR with none.
                        PersonReportSummaryPhase.UNAVAILABLE
                    } else {
                        PersonReportSummaryPhase.ERROR
                    },
                )
            },
        )
    }

    private companion object {
        const val API_REPORT_AUTH_DENIED = -400410
    }
}
