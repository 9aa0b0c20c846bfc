/*
 * Wraps each AiReportApi endpoint for AI analysis reports in a Kotlin Result. Every public
 * override hands its argument to the api inside the shared request helper. For list queries the
 * helper gets the query's fields, and for deletion the id wrapped in a request body. The helper
 * moves the call onto the IO dispatcher and checks the envelope's code and payload. It turns
 * thrown exceptions into failures but rethrows cancellation. The only state is the injected api.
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
import com.tordenix.netcasttennis.core.net.api.AiReportApi
import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.net.req.aireport.DeleteReportReq
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.req.aireport.ReportListQuery
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiReportDataSourceImpl @Inject constructor(
    private val api: AiReportApi,
) : AiReportDataSource {

    override suspend fun createVideoAnalysis(req: CreateVideoAnalysisReq): Result<AnalysisTask> =
        request { api.createVideoAnalysis(req) }

    /**
     * The query object is spread into separate named arguments, so any new field on
     * ReportListQuery must be passed here explicitly to reach the server.
     */
    override suspend fun getReportList(query: ReportListQuery): Result<ReportPage> = request {
        api.getReportList(
            reportType = query.reportType,
            sortBy = query.sortBy,
            sortOrder = query.sortOrder,
            pageNum = query.pageNum,
            pageSize = query.pageSize,
        )
    }

    override suspend fun getReportSummary(): Result<ReportStatistics> =
        request { api.getReportSummary() }

    override suspend fun getReportDetail(reportId: String): Result<ReportDetail> =
        request { api.getReportDetail(reportId) }

    /**
     * The api takes a request body rather than a bare id, so the id is wrapped in DeleteReportReq.
     */
    override suspend fun deleteReport(reportId: String): Result<ReportDeletion> =
        request { api.deleteReport(DeleteReportReq(reportId)) }

    override suspend fun getReportNtrpShareCard(reportId: String): Result<ReportNtrpShareCard> =
        request { api.getReportNtrpShareCard(reportId) }

    override suspend fun publishReport(req: PublishReportReq): Result<ReportPublication> =
        request { api.publishReport(req) }

    override suspend fun getPostReport(postId: String): Result<CommunityPostReport> =
        request { api.getPostReport(postId) }

    // Runs the call on IO and maps the response envelope to a Result; a null payload is only
    // accepted when the expected type is String.
    private suspend inline fun <reified T : Any> request(
        crossinline call: suspend () -> NetRespBase<T>,
    ): Result<T> = try {
        // Moving onto Dispatchers.IO lets callers invoke these methods from any dispatcher without
        // blocking it on network work.
        val base = withContext(Dispatchers.IO) { call() }
        // Any code other than 200 is a failure even if data is present; for example, code 401 with
        // msg "x" yields ResponseServerError(401, "x").
        if (base.code != 200) {
            Result.failure(ResponseServerError(base.code, base.msg))
        } else {
            base.data?.let { Result.success(it) }
                ?: if (T::class == String::class) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as T)
                } else {
                    Result.failure(
                        ResponseServerError(
                            base.code,
                            base.msg.ifBlank { "响应数据为空" }
                        )
                    )
                }
        }
    } catch (e: CancellationException) {
        // This catch must come before the Exception catch because CancellationException is an
        // Exception; otherwise coroutine cancellation would become a Result.failure.
        throw e
    } catch (e: Exception) {
        // Other thrown exceptions, such as network or parsing errors, become failures instead of
        // propagating.
        Result.failure(e)
    }
}
