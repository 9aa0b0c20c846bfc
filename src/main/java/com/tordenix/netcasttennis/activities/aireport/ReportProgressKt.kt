/*
 * Estimates how far a processing report's analysis has advanced by comparing server time with its
 * creation time and estimated duration. It also copies a detail record into a list item.
 */
@file:JvmName("ReportProgressKt")

package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import java.time.Instant
import kotlin.math.ceil

/**
 * Parses an ISO-8601 instant to epoch milliseconds, giving null instead of throwing on bad input.
 */
fun parseReportTime(value: String): Long? = runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()

/**
 * Returns null unless the item is processing with a positive estimate, a parsable creation time
 * and a known server time.
 */
fun estimateReportProgress(item: ReportItem, serverMillis: Long?): ReportProgress? {
    val estimate = item.estimatedDurationSeconds?.takeIf { item.analysisStatus == "AnalyzeProcessing" && it > 0L } ?: return null
    val createdAt = parseReportTime(item.createdAt) ?: return null
    val now = serverMillis ?: return null
    // A server time earlier than the creation time clamps elapsed to zero.
    val elapsed = ((now - createdAt).coerceAtLeast(0L) / 1000.0)
    val rawPercent = elapsed / estimate * 100.0
    val remaining = ceil((estimate - elapsed).coerceAtLeast(0.0) / 60.0).toLong()
    // With a 600 s estimate and 90 s elapsed, this gives 15%, 9 minutes, not overdue. With 660 s
    // elapsed, it gives 95% (capped), 0 minutes, overdue.
    return ReportProgress(rawPercent.coerceIn(0.0, 95.0).toInt(), remaining, elapsed >= estimate)
}

/**
 * The arguments are positional, so their order must follow ReportItem's constructor parameters.
 */
fun ReportDetail.toListItem(): ReportItem =
    ReportItem(reportId, reportType, status, analysisStatus, canDelete, comparisonMode, title, coverUrl, createdAt, updatedAt, durationMs, durationSeconds, ntrpScore, publishedPostCount, hasPublicPost, estimatedDurationSeconds)
