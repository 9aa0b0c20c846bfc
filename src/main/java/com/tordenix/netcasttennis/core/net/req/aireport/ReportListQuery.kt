/*
 * Report-list query parameters whose defaults ask for page 1 of 20, sorted by created_at
 * descending.
 */
package com.tordenix.netcasttennis.core.net.req.aireport

data class ReportListQuery(
    val reportType: String = "all",
    val sortBy: String = "created_at",
    val sortOrder: String = "desc",
    val pageNum: Int = 1,
    val pageSize: Int = 20,
)
