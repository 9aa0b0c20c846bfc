/*
 * Holds the comparison report's load status: loading flag, loaded snapshot and error message.
 */
package com.tordenix.netcasttennis.activities.space

import com.tordenix.netcasttennis.core.model.aireport.ComparisonReportSnapshot

data class PostReportState(
    val loading: Boolean = false,
    val snapshot: ComparisonReportSnapshot? = null,
    val error: String? = null,
)
