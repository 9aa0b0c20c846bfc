/*
 * Turns a per-item key function into an index-based key over a fixed list; indices must be valid.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportItem

internal fun interface ReportItemKey : (Int) -> Any
internal fun ReportItemKey(
    key: (ReportItem) -> Any,
    items: List<ReportItem>
): ReportItemKey = ReportItemKey { index -> key(items[index]) }
