/*
 * Turns a per-item contentType function into an index-based one over a fixed list; out-of-range
 * indices throw.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportItem

internal fun interface ReportItemContentType : (Int) -> Any?
internal fun ReportItemContentType(
    contentType: (ReportItem) -> Any?,
    items: List<ReportItem>
): ReportItemContentType = ReportItemContentType { contentType(items[it]) }
