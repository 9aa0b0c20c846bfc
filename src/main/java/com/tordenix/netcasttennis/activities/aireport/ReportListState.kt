/*
 * An immutable snapshot of a report list screen: filter and sort choices, loaded items, loading
 * and paging flags, an optional error, and a clock.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportItem

/**
 * The defaults describe an empty, idle list of every report type, newest first.
 */
data class ReportListState(val account:String="", val reportType:String="all", val sort:ReportSort=ReportSort.CREATED_DESC, val items:List<ReportItem> = emptyList(), val refreshing:Boolean=false, val showIndicator:Boolean=false, val loadingMore:Boolean=false, val hasMore:Boolean=false, val paginationStale:Boolean=false, val error: ReportListError?=null, val clock: ReportClock?=null)
