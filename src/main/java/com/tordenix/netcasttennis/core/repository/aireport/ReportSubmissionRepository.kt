/*
 * Persists video-analysis, video-comparison and publication requests per account before sending
 * them, so an interrupted submission can be restored and retried without creating a second
 * request. Each request gets a fresh random request id and goes to storage as JSON. submit sends
 * it, validates the server result, then removes the stored entry. Every storage access goes
 * through records, which serialises read-modify-write under one mutex on the IO dispatcher and
 * rechecks the signed-in account. A shared map of in-flight operations rejects a second concurrent
 * submit of the same key, and closePublication flags operations so a running submit stops at its
 * next check.
 */
package com.tordenix.netcasttennis.core.repository.aireport

import com.tordenix.netcasttennis.core.model.aireport.PendingReportSubmission
import com.tordenix.netcasttennis.core.model.aireport.ReportSubmissionResult
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq

import java.util.UUID
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Singleton
class ReportSubmissionRepository @Inject constructor(
    private val storage: ReportSubmissionStorage,
    @Named("accountId") internal val accountId: StateFlow<String>,
    private val reports: AiReportDataSource,
    private val space: SpaceDataSource,
) {
    /**
     * Serialises every read-modify-write of storage in this singleton, so two records calls cannot
     * overwrite each other's changes.
     */
    private val diskMutex = Mutex()
    /**
     * Holds an entry keyed by (account, requestId) only while submit runs for that key; always
     * accessed inside synchronized(active).
     */
    private val active = mutableMapOf<Pair<String, String>, ReportSubmission>()

    /**
     * Rejects blank and "0" with IllegalArgumentException, the same rule checkAccount applies
     * after its account-match check.
     */
    fun currentAccount(): String {
        val account = accountId.value
        require(account.isNotBlank() && account != "0") { "Login required" }
        return account
    }

    fun newVideo(account: String, input: CreateVideoAnalysisReq) =
        create(account, PendingReportSubmission.Video(input.copy(requestId = newRequestId())))

    fun newComparison(account: String, input: CreateVideoComparisonReq) =
        create(
            account,
            PendingReportSubmission.Comparison(
                input.copy(requestId = newRequestId(), participants = input.participants.toList()),
            ),
        )

    fun newPublication(account: String, input: PublishReportReq): ReportSubmission {
        // Checked before anything is stored, so a publication without a usable report id is never
        // persisted.
        require(input.reportId.validId())
        return create(
            account,
            PendingReportSubmission.Publication(input.copy(requestId = newRequestId())),
        )
    }

    private fun create(
        account: String,
        request: PendingReportSubmission,
    ): ReportSubmission {
        // A mismatch with the signed-in account throws CancellationException, not
        // IllegalArgumentException.
        checkAccount(account)
        return ReportSubmission(account, request)
    }

    suspend fun restore(account: String, requestId: String): ReportSubmission =
        records(account) {
            val request = requireNotNull(it.requests[requestId]) {
                "Pending submission not found"
            }
            // saved = true makes submit require the stored copy to still equal this request before
            // sending.
            null to ReportSubmission(account, request, saved = true)
        }

    suspend fun pendingAnalyses(
        account: String,
    ): List<PendingReportSubmission> = records(account) {
        // Only video and comparison requests are returned; publications are left out.
        null to it.requests.values.filterNot { request ->
            request is PendingReportSubmission.Publication
        }
    }

    suspend fun submit(
        operation: ReportSubmission,
    ): Result<ReportSubmissionResult> {
        val key = operation.account to operation.requestId
        // Check and insert happen in one synchronized block, so of two concurrent submits for the
        // same key only one proceeds.
        if (!synchronized(active) {
                if (key in active) false else { active[key] = operation; true }
            }) return Result.failure(ReportSubmissionInProgressException())
        return try {
            coroutineScope {
                // Cancels the whole submission as soon as the signed-in account changes.
                val guard = launch(start = CoroutineStart.UNDISPATCHED) {
                    // Because start is UNDISPATCHED and a StateFlow emits its current value first,
                    // an account that has already changed cancels the scope before any work below
                    // runs.
                    accountId.collect {
                        if (it != operation.account) this@coroutineScope.cancel("Report account changed")
                    }
                }
                try {
                    checkOpen(operation)
                    // A result that is already known and already removed from storage is returned
                    // again without any network call.
                    operation.result?.takeUnless { operation.saved }?.let {
                        return@coroutineScope Result.success(it)
                    }
                    // If a result exists but saved is still true, an earlier removal failed, so
                    // sending is skipped and only the removal is retried.
                    val result = operation.result ?: run {
                        records(operation.account) {
                            checkOpen(operation)
                            // A saved operation needs its stored entry present and equal; a
                            // missing entry, for example after closePublication removed it, counts
                            // as changed. An unsaved operation only fails if a different request
                            // already sits under its id.
                            val changed = it.requests[operation.requestId].let { current ->
                                if (operation.saved) current != operation.request
                                else current != null && current != operation.request
                            }
                            check(!changed) { "Pending submission closed or changed" }
                            it.copy(
                                requests = it.requests +
                                    (operation.requestId to operation.request),
                            ) to Unit
                        }
                        // saved is set only after the write succeeds, so a retry after a send
                        // failure takes the saved branch.
                        operation.saved = true
                        checkOpen(operation)
                        send(operation.request)
                    }
                    // Stops here if the account guard cancelled the scope while the request was in
                    // flight.
                    currentCoroutineContext().ensureActive()
                    checkOpen(operation)
                    // Stored before the removal so a failed removal leaves result plus saved, and
                    // the next submit only repeats the removal.
                    operation.result = result
                    records(operation.account) {
                        checkOpen(operation)
                        it.copy(requests = it.requests - operation.requestId) to Unit
                    }
                    operation.saved = false
                    Result.success(result)
                } finally {
                    guard.cancel()
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation, including the account-mismatch exception from
            // checkAccount, propagates instead of becoming Result.failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            // Runs on every exit path, so a failed or cancelled submit never blocks a later retry.
            synchronized(active) { active.remove(key) }
        }
    }

    suspend fun closePublication(operation: ReportSubmission) {
        require(operation.request is PendingReportSubmission.Publication)
        checkAccount(operation.account)
        synchronized(active) {
            // Both this instance and any in-flight instance with the same key are flagged, since
            // restore can produce a separate object for the same request.
            operation.closed = true
            active[operation.account to operation.requestId]?.closed = true
        }
        // Removing the entry also makes a concurrent saved submit fail its changed check.
        records(operation.account) {
            it.copy(requests = it.requests - operation.requestId) to Unit
        }
    }

    private suspend fun send(
        request: PendingReportSubmission,
    ): ReportSubmissionResult = when (request) {
        is PendingReportSubmission.Video -> {
            val task = reports.createVideoAnalysis(request.request).getOrThrow()
            // A task without a usable report id is treated as a failed submission, so its stored
            // request remains for retry.
            require(task.reportId.validId()) { "Missing report identity" }
            ReportSubmissionResult.Video(task)
        }

        is PendingReportSubmission.Comparison -> {
            val task = space.createVideoComparison(request.request).getOrThrow()
            require(task.id.validId()) { "Missing comparison task identity" }
            ReportSubmissionResult.Comparison(
                task.copy(reportId = task.reportId?.takeIf { it.validId() }),
            )
        }

        is PendingReportSubmission.Publication -> {
            val publication = reports.publishReport(request.request).getOrThrow()
            require(
                publication.reportId == request.request.reportId &&
                    publication.postId.validId(),
            ) { "Mismatched publication result" }
            ReportSubmissionResult.Publication(publication)
        }
    }

    /**
     * The callback returns the records to write, or null for a read-only call, plus the value
     * handed back to the caller.
     */
    private suspend fun <T> records(
        account: String,
        operation: (PendingRecords) -> Pair<PendingRecords?, T>,
    ): T = withContext(Dispatchers.IO) {
        diskMutex.withLock {
            checkAccount(account)
            val current = storage.read(account)
                ?.let { codec.decodeFromString<PendingRecords>(it) }
                ?: PendingRecords()
            // Rejects stored data whose version is not 1 or whose map key differs from the
            // request's own id.
            check(
                current.version == 1 &&
                    current.requests.all { (key, value) ->
                        key.isNotBlank() && key == value.requestId
                    },
            ) {
                "Invalid pending submission records"
            }
            val (updated, result) = operation(current)
            // The account is rechecked after the callback and after the write, so a switch during
            // either step surfaces as cancellation.
            checkAccount(account)
            if (updated != null) {
                storage.write(account, codec.encodeToString(updated))
            }
            checkAccount(account)
            result
        }
    }

    private fun checkOpen(operation: ReportSubmission) {
        checkAccount(operation.account)
        check(!operation.closed) { "Publication page closed" }
    }

    private fun checkAccount(account: String) {
        if (account != accountId.value) throw CancellationException("Report account changed")
        require(account.isNotBlank() && account != "0") { "Login required" }
    }

    private fun newRequestId() = UUID.randomUUID().toString()
    private fun String?.validId() = !isNullOrBlank() && this != "0"

    @Serializable
    private data class PendingRecords(
        val version: Int = 1,
        val requests: Map<String, PendingReportSubmission> = emptyMap(),
    )

    private val codec =
        Json {
            /**
             * Writes default values such as version explicitly, so the stored JSON always carries
             * them.
             */
            encodeDefaults = true
            /**
             * Unknown keys in stored JSON are ignored when decoding.
             */
            ignoreUnknownKeys = true
        }
}
