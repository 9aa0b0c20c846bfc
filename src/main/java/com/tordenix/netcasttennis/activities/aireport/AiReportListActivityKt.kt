/*
 * Connects the AI report list screen to its view model and to the current account. The route
 * collects the summary, list and management flows, and re-observes whenever the account id changes
 * while the screen is started. It drops any state tagged with another account before passing the
 * data and handlers to the screen.
 */
@file:JvmName("AiReportListActivityKt")

package com.tordenix.netcasttennis.activities.aireport

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.utils.AccountUtil
import kotlinx.coroutines.flow.collectLatest

fun launchAiReportListActivity(context: Context) {
    context.startActivity(Intent(context, AiReportListActivity::class.java))
}

@Composable
internal fun AiReportListRoute(
    onBack: () -> Unit,
    viewModel: AiReportListViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val accountId by AccountUtil.accountId.collectAsStateWithLifecycle()
    val rawSummary by viewModel.summary.collectAsStateWithLifecycle()
    val rawList by viewModel.state.collectAsStateWithLifecycle()
    val rawManagement by viewModel.management.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val deleteFailedText = stringResource(R.string.ai_report_delete_failed)

    // Keyed on the error, so each new delete error shows one toast and then asks the view model to
    // clear it. A missing or blank message falls back to the localized text.
    LaunchedEffect(rawManagement.error) {
        rawManagement.error?.let { error ->
            showToast(context, error.message?.takeIf(String::isNotBlank) ?: deleteFailedText)
            viewModel.clearDeleteError()
        }
    }

    // repeatOnLifecycle stops collecting below STARTED and restarts on return. collectLatest hands
    // each new account id to observe, cancelling the previous call if it is still running.
    LaunchedEffect(viewModel, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            AccountUtil.accountId.collectLatest { id -> viewModel.observe(id) }
        }
    }

    // After an account switch, view model state may still belong to the old account. Such state
    // becomes null or an empty list for the current account.
    val summary = rawSummary.takeIf { state -> state.account == accountId }?.statistics
    val list = rawList.takeIf { state -> state.account == accountId } ?: ReportListState(account = accountId)
    // Profile data is only shown when it belongs to the account currently being displayed
    val nickname = AccountUtil.user.takeIf { user -> user.id == accountId }?.nickname.orEmpty()
    val avatar = AccountUtil.user.takeIf { user -> user.id == accountId }?.avatar.orEmpty()
    // Management state is checked against the list's account, so it is dropped along with a stale
    // list.
    val management = rawManagement.takeIf { rawList.account == accountId } ?: ReportManagementState()

    AiReportListScreen(
        summary = summary,
        onBack = onBack,
        list = list,
        nickname = nickname,
        avatar = avatar,
        onSelectType = viewModel::selectType,
        onRetry = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
        onRetryLoadMore = viewModel::retry,
        onSelectSort = viewModel::selectSort,
        management = management,
        onToggleManagement = viewModel::toggleManagement,
        onRequestDelete = viewModel::requestDelete,
        onConfirmDelete = viewModel::confirmDelete,
        onDismissDelete = viewModel::dismissDelete,
        onOpen = { reportId -> launchAiReportDetailActivity(context, reportId) },
    )
}
