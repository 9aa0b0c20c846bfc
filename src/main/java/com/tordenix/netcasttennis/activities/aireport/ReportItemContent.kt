/*
 * Builds the per-index content lambda for a lazy list of report cards. Each index looks up its
 * ReportItem and renders ReportListCard with the list's shared clock and the management flags.
 * Delete and view callbacks are routed with that item's reportId.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.aireport.ReportItem

/**
 * A card shows as deleting when its id equals deletingId, and delete actions stay enabled only
 * while nothing is being deleted.
 */
internal fun ReportItemContent(
    items: List<ReportItem>,
    nickname: String,
    avatar: String,
    state: ReportListState,
    management: ReportManagementState,
    onDelete: (String) -> Unit,
    onViewReport: (String) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    ReportListCard(item, nickname, avatar, state.clock, Modifier.padding(horizontal = 16.s),
        management.enabled, item.reportId == management.deletingId, management.deletingId == null,
        { onDelete(item.reportId) }, { onViewReport(item.reportId) })
}
