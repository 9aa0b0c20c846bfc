/*
 * Calls onLoadMore for each emitted index near the list end while hasMore holds.
 */
package com.tordenix.netcasttennis.activities.aireport

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val state: ReportListState,
    private val onLoadMore: () -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With 20 items, indices 17 and above trigger it, repeatedly.
        if (state.hasMore && value >= state.items.size - 3) onLoadMore()
    }
}
