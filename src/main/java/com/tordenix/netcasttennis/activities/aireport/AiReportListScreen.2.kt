package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics

// Scrollable report list inside the pull-to-refresh box: a header with statistics, type tabs
// and a toolbar, then one row per report and a footer.
@Composable
private fun BoxScope.ReportListContent(
    listState: LazyListState,
    statistics: ReportStatistics,
    reportState: ReportListState,
    onTypeChange: (ReportType) -> Unit,
    onSortChange: (ReportSort) -> Unit,
    managementState: ReportManagementState,
    onFilterClick: () -> Unit,
    keyword: String,
    accountName: String,
    onItemClick: (ReportItem) -> Unit,
    onItemAction: (ReportItem) -> Unit,
    onLoadMore: () -> Unit,
    reportTypes: List<ReportType>
) {
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 16.s, bottom = 20.s),
        verticalArrangement = Arrangement.spacedBy(11.s)
    ) {
        item(key = "report_list_header") {
            Column {
                ReportStatisticsCard(
                    statistics,
                    Modifier.padding(horizontal = 16.s)
                )
                Spacer(Modifier.height(16.s))
                // indexOf gives -1 when the current type is missing from reportTypes; coercing to
                // 0 highlights the first tab instead of passing an invalid index.
                val selectedIndex = reportTypes.indexOf(reportState.reportType).coerceAtLeast(0)
                // Rebuilt only when onTypeChange changes, so the tabs get the same callback across
                // recompositions.
                val onTabSelected = remember(onTypeChange) {
                    { index: Int -> onTypeChange(reportTypes[index]) }
                }
                ReportTypeTabs(
                    selectedIndex,
                    onTabSelected
                )
                Spacer(Modifier.height(12.s))
                // Keyed on the account so switching accounts recreates the toolbar and drops any
                // state it remembered for the previous account.
                key(reportState.account) {
                    ReportListToolbar(
                        reportState.sort,
                        onSortChange,
                        managementState.enabled,
                        onFilterClick
                    )
                }
                Spacer(Modifier.height(1.s))
            }
        }
        // Read once so the count, the key lambda and each row all index the same list.
        val reportItems = reportState.items
        // Rows are keyed by reportId, so ids must be unique within the list (LazyColumn rejects
        // duplicate keys), and they must never equal the header or footer key strings.
        items(
            count = reportItems.size,
            key = { index -> reportItems[index].reportId },
            contentType = { "report" }
        ) { index ->
            ReportListItem(
                item = reportItems[index],
                keyword = keyword,
                accountName = accountName,
                reportState = reportState,
                managementState = managementState,
                onClick = onItemClick,
                onAction = onItemAction
            )
        }
        item(key = "report_list_footer") {
            ReportListFooter(reportState, onLoadMore)
        }
    }
}
