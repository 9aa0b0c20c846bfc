package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.aireport.AnalysisTask
import com.tordenix.netcasttennis.core.model.aireport.CommunityPostReport
import com.tordenix.netcasttennis.core.model.aireport.ReportDeletion
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.core.model.aireport.ReportNtrpShareCard
import com.tordenix.netcasttennis.core.model.aireport.ReportPage
import com.tordenix.netcasttennis.core.model.aireport.ReportPublication
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.net.req.aireport.DeleteReportReq
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * AI 运动报告模块 Retrofit 接口（未封装）
 */
interface AiReportApi {

    /**
     * 获取报告统计信息接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/ai-report/summary")
    suspend fun getReportSummary(): NetRespBase<ReportStatistics>

    /**
     * 创建视频分析接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/ai-report/createVideoAnalysis")
    suspend fun createVideoAnalysis(
        @Body req: CreateVideoAnalysisReq,
    ): NetRespBase<AnalysisTask>

    /**
     * 获取报告列表接口
     *
     * 功能说明：
     * - 按报告类型、排序字段与排序方向分页查询报告。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/ai-report/list")
    suspend fun getReportList(
        @Query("report_type") reportType: String,
        @Query("sort_by") sortBy: String,
        @Query("sort_order") sortOrder: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<ReportPage>

    /**
     * 获取报告详情接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/ai-report/detail")
    suspend fun getReportDetail(
        @Query("report_id") reportId: String,
    ): NetRespBase<ReportDetail>

    /**
     * 获取评估分享卡片接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/ai-report/ntrpShareCard")
    suspend fun getReportNtrpShareCard(
        @Query("report_id") reportId: String,
    ): NetRespBase<ReportNtrpShareCard>

    /**
     * 发布报告接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/community/publishReport")
    suspend fun publishReport(
        @Body req: PublishReportReq,
    ): NetRespBase<ReportPublication>

    /**
     * 删除报告接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/ai-report/deleteReport")
    suspend fun deleteReport(
        @Body req: DeleteReportReq,
    ): NetRespBase<ReportDeletion>

    /**
     * 获取帖子关联报告接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/community/getPostReport")
    suspend fun getPostReport(
        @Query("post_id") postId: String,
    ): NetRespBase<CommunityPostReport>
}
