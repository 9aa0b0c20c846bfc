/*
 * Drives the AI report list screen for the signed-in account: one page-loaded list per report type
 * tab and sort, a delete mode, and a summary handled by summaryLoader. observe must be collected
 * while the screen is visible, because it supplies visibleScope, which every load, delete and
 * summary refresh needs. Each list reset bumps revision, and a page result is applied only while
 * its captured ticket still equals revision and the account still matches both accountId and the
 * shown state. Tabs the user leaves are kept in cachedTabs, and item changes from page loads,
 * polling and deletes are copied into those cached tabs too.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.lifecycle.ViewModel
import com.tordenix.netcasttennis.activities.main.screens.PersonReportSummaryLoader
import com.tordenix.netcasttennis.activities.main.screens.PersonReportSummaryState
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.req.aireport.ReportListQuery
import com.tordenix.netcasttennis.core.net.resp.ReportErrorCodes
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * accountId is the live signed-in account; work started for one account compares against it
 * afterwards and drops its result if the account has since changed.
 */
class AiReportListViewModel @Inject constructor(
    private val summaryLoader: PersonReportSummaryLoader,
    private val reports: AiReportDataSource,
    @Named("accountId") private val accountId: StateFlow<String>
) : ViewModel() {
    val summary: StateFlow<PersonReportSummaryState> = summaryLoader.state

    private val mutableState = MutableStateFlow(ReportListState())
    val state: StateFlow<ReportListState> = mutableState.asStateFlow()
    private val mutableManagement = MutableStateFlow(ReportManagementState())
    val management: StateFlow<ReportManagementState> = mutableManagement.asStateFlow()

    /**
     * The page that loadMore asks for next; only a successful page load advances it, to page + 1.
     */
    private var nextPage = 1
    /**
     * The page of the last failed load; retry uses it to choose between loading that page again
     * and a full refresh.
     */
    private var failedPage = 1
    /**
     * The server total from the last accepted page; a later page whose total differs marks the
     * pagination stale.
     */
    private var total = 0L
    /**
     * True once a page has loaded for the current account, tab and sort; observe and selectType
     * reload only when it is false.
     */
    private var loaded = false

    // Bumped whenever in-flight page loads must be ignored.
    private var revision = 0L
    /**
     * Only the latest page load is tracked here, so a reset can cancel it before starting a new
     * one.
     */
    private var pageJob: Job? = null
    private var summaryJob: Job? = null
    /**
     * Non-null only while observe runs; methods that launch work do nothing while it is null.
     */
    private var visibleScope: CoroutineScope? = null
    /**
     * Keyed by report type; holds the tabs not on screen, since selectType removes the restored
     * tab and stores the one being left.
     */
    private val cachedTabs = mutableMapOf<String, CachedTab>()

    /**
     * Suspends until the caller cancels it. A blank or "0" account is treated as logged out and
     * shows LOGIN without any request. If the list already loaded while the screen was visible
     * before, only the summary is refreshed and the list is reused.
     */
    suspend fun observe(account: String): Nothing {
        coroutineScope {
            visibleScope = this
            // A different account wipes paging, caches, delete mode and summary so nothing from
            // the previous account stays on screen.
            if (mutableState.value.account != account) {
                mutableState.value = ReportListState(account = account)
                nextPage = 1
                failedPage = 1
                total = 0
                loaded = false
                cachedTabs.clear()
                mutableManagement.value = ReportManagementState()
                summaryLoader.clear()
            }
            try {
                if (account.isBlank() || account == "0") {
                    mutableState.value = ReportListState(account = account, error = ReportListError.LOGIN)
                } else {
                    if (!loaded) {
                        refresh()
                    } else {
                        refreshSummary()
                    }
                    launch { pollProcessing() }
                }
                // Keeps this scope, and the loads, deletes and polling launched into it, alive
                // until the caller cancels.
                awaitCancellation()
            } finally {
                // Bumping revision makes a page load that is still returning drop its result.
                // Spinner and delete flags are cleared so they are not stuck when the screen shows
                // again; loaded and items are kept.
                revision += 1
                visibleScope = null
                pageJob = null
                summaryJob = null
                mutableState.value = mutableState.value.copy(
                    refreshing = false,
                    showIndicator = false,
                    loadingMore = false
                )
                mutableManagement.value = mutableManagement.value.copy(
                    pendingDelete = null,
                    deletingId = null,
                    error = null
                )
            }
        }
    }

    /**
     * Leaving or entering delete mode drops any pending confirmation.
     */
    fun toggleManagement() {
        mutableManagement.value = mutableManagement.value.copy(
            enabled = !mutableManagement.value.enabled,
            pendingDelete = null
        )
    }

    /**
     * Ignored unless delete mode is on, no delete is running, and the item is deletable, Active
     * and not still being analysed.
     */
    fun requestDelete(id: String) {
        val currentManagement = mutableManagement.value
        if (!currentManagement.enabled || currentManagement.deletingId != null) return
        val item = mutableState.value.items.find { it.reportId == id } ?: return
        if (!item.canDelete || item.status != "Active" ||
            item.analysisStatus == "AnalyzeProcessing"
        ) {
            return
        }
        mutableManagement.value = currentManagement.copy(pendingDelete = item, error = null)
    }

    fun dismissDelete() {
        mutableManagement.value = mutableManagement.value.copy(pendingDelete = null)
    }

    fun clearDeleteError() {
        mutableManagement.value = mutableManagement.value.copy(error = null)
    }

    /**
     * Does nothing without a visible scope, a pending item, or when the shown account is no longer
     * the signed-in one. deletingId is set before launching, so a second confirm is refused while
     * this one runs.
     */
    fun confirmDelete() {
        val scope = visibleScope ?: return
        val currentManagement = mutableManagement.value
        val item = currentManagement.pendingDelete ?: return
        val account = mutableState.value.account
        if (currentManagement.deletingId != null || account != accountId.value ||
            account.isBlank() || account == "0"
        ) {
            return
        }
        mutableManagement.value = currentManagement.copy(
            pendingDelete = null,
            deletingId = item.reportId,
            error = null
        )
        scope.launch {
            val mutation = reports.deleteReport(item.reportId)
            // Stops if the screen went away during the request; the next line drops the result if
            // the account changed.
            coroutineContext.ensureActive()
            if (account != accountId.value || account != mutableState.value.account) return@launch
            val error = mutation.exceptionOrNull()
            val result = mutation.getOrNull()
            // Counts as deleted only when the server echoes the same id with status "Deleted".
            val deleted = result?.takeIf {
                it.reportId == item.reportId && it.status == "Deleted"
            } != null
            val code = (error as? ResponseServerError)?.code
            // These codes mean the report is already gone on the server.
            if (deleted || code in listOf(ReportErrorCodes.DELETED, ReportErrorCodes.NOT_FOUND)) {
                removeDeletedReport(item)
                refreshSummary()
                mutableManagement.value = mutableManagement.value.copy(deletingId = null)
            } else {
                // Cancellation is passed on rather than shown as a delete error.
                if (error is CancellationException) throw error
                // These codes also become a list error, which clears the list and caches through
                // applyError.
                if (error is ResponseServerError && error.code in listOf(ReportErrorCodes.UNAVAILABLE, ReportErrorCodes.UNAUTHORIZED)) {
                    applyError(error)
                }
                mutableManagement.value = mutableManagement.value.copy(
                    deletingId = null,
                    error = error ?: IllegalStateException()
                )
            }
        }
    }

    /**
     * Removing a row shifts the server's pages, so any page load still running is invalidated.
     * total drops only when the item counts toward the current tab, e.g. on "all" a total of 41
     * becomes 40; coerceAtLeast keeps it from going below 0.
     */
    private fun removeDeletedReport(item: ReportItem) {
        revision += 1
        pageJob?.cancel()
        if (item.affects(mutableState.value)) total = (total - 1).coerceAtLeast(0)
        mutableState.value = mutableState.value.removeItem(item)
        cachedTabs.replaceAll { _, tab ->
            tab.copy(
                state = tab.state.removeItem(item),
                total = if (item.affects(tab.state)) (tab.total - 1).coerceAtLeast(0) else tab.total
            )
        }
        // The running load was just cancelled, so an unloaded tab starts over from page 1 without
        // the pull indicator.
        if (!loaded) refreshList(showIndicator = false)
    }

    private fun ReportItem.affects(state: ReportListState): Boolean =
        state.reportType == "all" || state.reportType == reportType

    /**
     * When the item counts toward this tab and more pages remain, the page numbers no longer match
     * what is shown, so the list is marked stale and loadMore stops until a refresh. A NETWORK
     * error on that tab is cleared.
     */
    private fun ReportListState.removeItem(item: ReportItem): ReportListState = copy(
        items = items.filterNot { it.reportId == item.reportId },
        refreshing = false,
        showIndicator = false,
        loadingMore = false,
        paginationStale = paginationStale || (item.affects(this) && hasMore),
        error = if (item.affects(this) && error == ReportListError.NETWORK) null else error
    )

    /**
     * Accepts only the three known types and ignores the tab already shown. The tab being left is
     * saved with its spinners off; the target tab is restored from the cache or started fresh with
     * the same account and sort.
     */
    fun selectType(type: String) {
        if (type !in listOf("all", "comparison", "video") || type == mutableState.value.reportType) return
        revision += 1
        pageJob?.cancel()
        val current = mutableState.value
        cachedTabs[current.reportType] = CachedTab(
            state = current.copy(refreshing = false, showIndicator = false, loadingMore = false),
            nextPage = nextPage,
            failedPage = failedPage,
            total = total,
            loaded = loaded
        )
        val restored = cachedTabs.remove(type)
        mutableState.value = restored?.state ?: ReportListState(current.account, type, current.sort)
        nextPage = restored?.nextPage ?: 1
        failedPage = restored?.failedPage ?: 1
        total = restored?.total ?: 0
        loaded = restored?.loaded ?: false
        if (!loaded) refreshList(showIndicator = false)
    }

    /**
     * A new sort changes the order in every tab, so all cached tabs are dropped and only the
     * current tab reloads from page 1.
     */
    fun selectSort(sort: ReportSort) {
        val current = mutableState.value
        if (sort == current.sort) return
        revision += 1
        pageJob?.cancel()
        cachedTabs.clear()
        nextPage = 1
        failedPage = 1
        total = 0
        loaded = false
        mutableState.value = ReportListState(current.account, current.reportType, sort)
        refreshList(showIndicator = false)
    }

    /**
     * User refresh shows the indicator; the summary is refreshed only while the screen is visible.
     */
    fun refresh() {
        refreshList(showIndicator = true)
        if (visibleScope != null) refreshSummary()
    }

    /**
     * Page 1 of a reload always runs under a new revision, so any earlier load's result is
     * ignored.
     */
    private fun refreshList(showIndicator: Boolean) {
        val scope = visibleScope ?: return
        if (mutableState.value.account.isBlank() || mutableState.value.account == "0") return
        revision += 1
        pageJob?.cancel()
        mutableState.value = mutableState.value.copy(showIndicator = showIndicator)
        val ticket = revision
        // UNDISPATCHED runs loadPage up to its first suspension now, so refreshing is set before
        // this returns.
        pageJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { loadPage(page = 1, ticket = ticket) }
    }

    /**
     * A stale list or an error blocks paging until a refresh or retry. The ticket reuses the
     * current revision, so any reset started later invalidates this load. Launching UNDISPATCHED
     * sets loadingMore at once, which blocks a second call straight away.
     */
    fun loadMore() {
        val current = mutableState.value
        if (current.refreshing || current.loadingMore || !current.hasMore ||
            current.paginationStale || current.error != null
        ) return
        val ticket = revision
        pageJob = visibleScope?.launch(start = CoroutineStart.UNDISPATCHED) {
            loadPage(page = nextPage, ticket = ticket)
        }
    }

    /**
     * If a later page failed and paging is still valid, that same page is tried again: e.g. page 3
     * fails, failedPage is 3 and nextPage stays 3. The error is cleared first because loadMore
     * refuses to run while it is set. Anything else does a full refresh.
     */
    fun retry() {
        if (mutableState.value.error == ReportListError.NETWORK && failedPage != 1 &&
            !mutableState.value.paginationStale
        ) {
            mutableState.value = mutableState.value.copy(error = null)
            loadMore()
        } else {
            refresh()
        }
    }

    /**
     * Cancels the previous summary request, so only the newest one can finish.
     */
    private fun refreshSummary() {
        summaryJob?.cancel()
        summaryJob = visibleScope?.launch { summaryLoader.refresh(mutableState.value.account) }
    }

    /**
     * A result still applies only if no reset happened, the screen is visible, and the account is
     * unchanged in both sources.
     */
    private fun isCurrent(ticket: Long, account: String): Boolean = ticket == revision &&
        visibleScope != null && account == accountId.value && account == mutableState.value.account

    /**
     * Checks the ticket before setting the spinner flags and again after the request, because a
     * reset or account change can happen while it waits.
     */
    private suspend fun loadPage(page: Int, ticket: Long) {
        val current = mutableState.value
        if (!isCurrent(ticket, current.account)) return
        mutableState.value = current.copy(
            refreshing = page == 1,
            loadingMore = page > 1,
            error = null
        )
        val result = reports.getReportList(
            ReportListQuery(current.reportType, current.sort.sortBy, current.sort.sortOrder, page)
        )
        coroutineContext.ensureActive()
        if (!isCurrent(ticket, current.account)) return
        // On success, the fresh items are also copied into cached tabs that hold them, and a
        // failed analysis marks that tab stale. On failure, failedPage records the page for retry.
        result.fold(
            onSuccess = { response ->
                val latest = mutableState.value
                if (page > 1 && (latest.paginationStale || response.total != total)) {
                    // A later page whose total differs from the stored one means the server list
                    // changed between pages. Appending would mix two versions, so the shown items
                    // are kept and the list is marked stale. Example: page 1 reports 45 and page 2
                    // reports 46.
                    mutableState.value = latest.copy(loadingMore = false, paginationStale = true)
                    return@fold
                }
                total = response.total
                loaded = true
                val cached = latest.items.associateBy { it.reportId }
                // Keep a finished local item when the server list still reports it as processing.
                val current = response.list.filter { it.status == "Active" }
                    .map { item ->
                        val old = cached[item.reportId]
                        if (old != null && old.analysisStatus != "AnalyzeProcessing" &&
                            item.analysisStatus == "AnalyzeProcessing"
                        ) old else item
                    }
                val items = if (page == 1) {
                    // Page 1 replaces the whole list, with duplicate ids removed.
                    current.distinctBy { it.reportId }
                } else {
                    // Later pages update rows already shown with the server's copies and append
                    // the rest; distinctBy keeps the first copy, so known rows keep their places.
                    // hasMore assumes 20 rows per page: page 2 with 20 rows and a total of 45
                    // gives 40 < 45, so more remain.
                    val latestItems = current.associateBy { it.reportId }
                    (latest.items.map { latestItems[it.reportId] ?: it } + current)
                        .distinctBy { it.reportId }
                }
                nextPage = page + 1
                mutableState.value = latest.copy(
                    items = items,
                    refreshing = false,
                    showIndicator = false,
                    loadingMore = false,
                    hasMore = response.list.size == 20 &&
                        page * 20L < response.total,
                    paginationStale = false,
                    error = null,
                    clock = ReportClock.from(response.serverTime, latest.clock)
                )
                current.forEach { item ->
                    updateCachedReports(
                        reportId = item.reportId,
                        stale = item.analysisStatus == "AnalyzeFailed"
                    ) { old ->
                        if (old.analysisStatus != "AnalyzeProcessing" &&
                            item.analysisStatus == "AnalyzeProcessing"
                        ) old else item
                    }
                }
            },
            onFailure = { error ->
                failedPage = page
                applyError(error)
            }
        )
    }

    /**
     * Cancellation is passed on. A NETWORK error keeps the items and hasMore so the user can
     * retry. UNAVAILABLE and LOGIN empty the list and also drop the caches, delete mode, summary
     * and loaded, so the next observe reloads everything.
     */
    private fun applyError(error: Throwable) {
        if (error is CancellationException) throw error
        val mapped = when ((error as? ResponseServerError)?.code) {
            ReportErrorCodes.UNAVAILABLE -> ReportListError.UNAVAILABLE
            ReportErrorCodes.UNAUTHORIZED -> ReportListError.LOGIN
            else -> ReportListError.NETWORK
        }
        val current = mutableState.value
        mutableState.value = current.copy(
            items = if (mapped == ReportListError.NETWORK) current.items else emptyList(),
            refreshing = false,
            showIndicator = false,
            loadingMore = false,
            hasMore = mapped == ReportListError.NETWORK && current.hasMore,
            error = mapped
        )
        if (mapped != ReportListError.NETWORK) {
            cachedTabs.clear()
            mutableManagement.value = ReportManagementState()
            loaded = false
            summaryLoader.clear()
        }
    }

    /**
     * Changes only cached tabs that hold the id. A tab is marked stale when the caller asks, or
     * when its duration sort would move the row.
     */
    private fun updateCachedReports(
        reportId: String,
        stale: Boolean,
        update: (ReportItem) -> ReportItem
    ) {
        cachedTabs.replaceAll { _, tab ->
            val old = tab.state.items.find { it.reportId == reportId } ?: return@replaceAll tab
            val new = update(old)
            tab.copy(
                state = tab.state.copy(
                    items = tab.state.items.map { if (it.reportId == reportId) new else it },
                    paginationStale = tab.state.paginationStale || stale ||
                        old.durationOrderChanged(new, tab.state.sort)
                )
            )
        }
    }

    /**
     * Only under the duration sort can a changed duration move a row, so any difference in either
     * duration field counts.
     */
    private fun ReportItem.durationOrderChanged(other: ReportItem, sort: ReportSort): Boolean =
        sort.sortBy == "duration" &&
            (durationMs != other.durationMs || durationSeconds != other.durationSeconds)

    /**
     * Every 5 seconds, fetches details for reports still being analysed, skipping rounds while
     * refreshing or after a hard error. The cursor rotates through them: with 5 processing reports
     * and cursor 0, the round fetches 0, 1, 2 and the cursor becomes 3; the next round fetches 3,
     * 4, 0 and the cursor becomes 1.
     */
    private suspend fun pollProcessing() {
        var cursor = 0
        var delayMillis = 5000L
        while (currentCoroutineContext().isActive) {
            delay(delayMillis)
            val current = mutableState.value
            if (current.refreshing || current.error in listOf(
                    ReportListError.UNAVAILABLE,
                    ReportListError.LOGIN
                )
            ) continue
            val processing = current.items
                .filter { it.status == "Active" && it.analysisStatus == "AnalyzeProcessing" }
            if (processing.isEmpty()) {
                // With nothing to poll, the rotation and the backoff both start over.
                cursor = 0
                delayMillis = 5000L
                continue
            }
            // Rotate through processing reports, fetching at most three per round.
            val start = cursor % processing.size
            val rotated = processing.drop(start) + processing.take(start)
            val batch = rotated.take(3)
            cursor = (cursor + batch.size) % processing.size
            val ticket = revision
            // Up to three details are fetched in parallel, and coroutineScope waits for all of
            // them.
            val responses = coroutineScope {
                batch.map { item ->
                    async { item.reportId to reports.getReportDetail(item.reportId) }
                }.awaitAll()
            }
            coroutineContext.ensureActive()
            // If a reset happened during the requests, the whole round is dropped; the ticket was
            // taken before they started.
            if (!isCurrent(ticket, current.account)) continue
            var failed = false
            var removed = false
            for ((requestedId, result) in responses) {
                result.fold(
                    onSuccess = { detail ->
                        if (detail.reportId != requestedId) {
                            failed = true
                            return@fold
                        }
                        val latest = mutableState.value
                        val item = detail.toListItem()
                        val orderChanged = latest.items.any {
                            it.reportId == requestedId && it.durationOrderChanged(item, latest.sort)
                        }
                        removed = removed || detail.analysisStatus != "AnalyzeProcessing" ||
                            detail.status != "Active"
                        mutableState.value = latest.copy(
                            items = latest.items.map {
                                if (it.reportId == requestedId) item else it
                            },
                            paginationStale = latest.paginationStale ||
                                detail.status != "Active" ||
                                detail.analysisStatus == "AnalyzeFailed" || orderChanged,
                            clock = ReportClock.from(detail.serverTime, latest.clock)
                        )
                        updateCachedReports(
                            reportId = requestedId,
                            stale = detail.status != "Active" ||
                                detail.analysisStatus == "AnalyzeFailed"
                        ) { detail.toListItem() }
                    },
                    onFailure = { error ->
                        when ((error as? ResponseServerError)?.code) {
                            // A report the server no longer has is marked Deleted in place rather
                            // than removed, and the list is marked stale.
                            ReportErrorCodes.NOT_FOUND, ReportErrorCodes.DELETED -> {
                                val latest = mutableState.value
                                mutableState.value = latest.copy(
                                    items = latest.items.map {
                                        if (it.reportId == requestedId) {
                                            it.copy(
                                                status = "Deleted",
                                                analysisStatus = "AnalyzeFailed"
                                            )
                                        } else {
                                            it
                                        }
                                    },
                                    paginationStale = true
                                )
                                updateCachedReports(requestedId, stale = true) {
                                    it.copy(
                                        status = "Deleted",
                                        analysisStatus = "AnalyzeFailed"
                                    )
                                }
                                removed = true
                            }
                            ReportErrorCodes.UNAVAILABLE, ReportErrorCodes.UNAUTHORIZED -> applyError(error)
                            else -> {
                                if (error is CancellationException) throw error
                                failed = true
                            }
                        }
                    }
                )
                // After a hard error applyError has emptied the list, so the remaining replies are
                // skipped.
                if (mutableState.value.error in listOf(
                        ReportListError.UNAVAILABLE,
                        ReportListError.LOGIN
                    )
                ) break
            }
            // The summary is refreshed once per round, and only when some report finished or
            // disappeared and no hard error happened.
            if (removed && mutableState.value.error !in listOf(
                    ReportListError.UNAVAILABLE,
                    ReportListError.LOGIN
                )
            ) {
                refreshSummary()
            }
            // Back off on failures, up to 30 seconds.
            delayMillis = if (failed) {
                (delayMillis * 2).coerceAtMost(30000L)
            } else {
                // A round with no failures goes back to 5 seconds; failed rounds in a row wait 10,
                // 20, 30, then 30 seconds.
                5000L
            }
        }
    }

    /**
     * Snapshot of a tab that is not shown: its list state plus the paging fields restored into the
     * view model when the tab is selected again.
     */
    private data class CachedTab(
        val state: ReportListState,
        val nextPage: Int,
        val failedPage: Int,
        val total: Long,
        val loaded: Boolean
    )
}
