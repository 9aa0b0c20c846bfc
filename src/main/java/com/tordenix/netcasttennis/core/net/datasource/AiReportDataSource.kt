/*
 * Declares the suspend contract for AI reports: starting a video analysis task, reading
 * statistics, paged lists, single reports and a share card, reading a community post's report, and
 * publishing or deleting a report. Every call returns a Result, so callers check success or
 * failure on the returned value.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.aireport.AnalysisTask
import com.tordenix.netcasttennis.core.model.aireport.CommunityPostReport
import com.tordenix.netcasttennis.core.model.aireport.ReportDeletion
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.core.model.aireport.ReportNtrpShareCard
import com.tordenix.netcasttennis.core.model.aireport.ReportPage
import com.tordenix.netcasttennis.core.model.aireport.ReportPublication
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.req.aireport.ReportListQuery

interface AiReportDataSource {
    suspend fun createVideoAnalysis(req: CreateVideoAnalysisReq): Result<AnalysisTask>
    suspend fun getReportSummary(): Result<ReportStatistics>
    /**
     * When query is omitted, a freshly constructed ReportListQuery with its own defaults is sent.
     */
    suspend fun getReportList(query: ReportListQuery = ReportListQuery()): Result<ReportPage>
    suspend fun getReportDetail(reportId: String): Result<ReportDetail>
    suspend fun getReportNtrpShareCard(reportId: String): Result<ReportNtrpShareCard>
    /**
     * Keyed by a community post id, not a report id, unlike the detail, share card and delete
     * calls.
     */
    suspend fun getPostReport(postId: String): Result<CommunityPostReport>
    suspend fun publishReport(req: PublishReportReq): Result<ReportPublication>
    suspend fun deleteReport(reportId: String): Result<ReportDeletion>
}
