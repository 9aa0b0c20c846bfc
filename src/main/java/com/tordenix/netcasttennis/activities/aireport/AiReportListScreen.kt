package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import kotlinx.coroutines.flow.distinctUntilChanged

/** AI 报告列表页。 */
@Composable
fun AiReportListScreen(
    statistics: ReportStatistics,
    onBack: () -> Unit,
    state: ReportListState = ReportListState(),
    keyword: String = "",
    title: String = "",
    onKeywordChange: (String) -> Unit = {},
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onCreateComparison: () -> Unit = {},
    onSortChange: (ReportSort) -> Unit = {},
    managementState: ReportManagementState = ReportManagementState(),
    onDelete: () -> Unit = {},
    onItemClick: (String) -> Unit = {},
    onDeleteConfirm: () -> Unit = {},
    onDeleteCancel: () -> Unit = {},
    onDeleteReport: (String) -> Unit = {},
) {
    // This order fixes which scroll state in listStates belongs to each report type.
    val types = listOf("all", "comparison", "video")
    // One scroll state per report type, reset when the account or sort order changes.
    val listStates = key(state.account, state.sort) { List(types.size) { rememberLazyListState() } }
    // An unknown report type gives index -1, which falls back to the "all" scroll state.
    val listState = listStates[types.indexOf(state.reportType).coerceAtLeast(0)]
    // The flags are effect keys so the collector restarts and reads current paging state instead
    // of the values captured at launch.
    LaunchedEffect(listState, state.items.size, state.hasMore, state.refreshing, state.loadingMore, state.error) {
        // Loads more once the last visible index is within 3 of the end. For example, with 20
        // items it triggers at index 16. An empty list gives a threshold of -4, so it requests a
        // page at once whenever hasMore is set.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }.distinctUntilChanged().collect { index ->
            if (state.hasMore && !state.refreshing && !state.loadingMore && state.error == null && index >= state.items.lastIndex - 3) { onLoadMore() }
        }
    }
    Box(Modifier.fillMaxSize().background(Color(0xFFF9F9FB)), Alignment.TopStart) {
        // Drawn before the Column so the list content paints over this bottom-anchored background.
        Image(
            painter = painterResource(R.drawable.ai_report_list_background),
            contentDescription = null,
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(238.708.getS()).clipToBounds(),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.FillWidth,
        )
        Column(Modifier.fillMaxSize()) {
            ReportNavigationBar(onBack)
            PullToRefreshBox(
                isRefreshing = state.refreshing && state.showRefreshIndicator,
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f).fillMaxWidth().navigationBarsPadding(),
            ) { ReportListContent(listState, statistics, state, keyword, title, onKeywordChange, onCreateComparison, onSortChange, managementState, onDelete, onItemClick, onDeleteReport, types) }
        }
    }
    // The dialog is shown only while a delete is pending.
    if (managementState.pendingDelete != null) ReportDeleteDialog(onDeleteConfirm, onDeleteCancel)
}
