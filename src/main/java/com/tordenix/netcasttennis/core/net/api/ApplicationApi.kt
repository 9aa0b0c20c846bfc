package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.core.net.req.application.CancelUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCaddiesServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateClubServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCoachServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateInstructorServiceReq
import com.tordenix.netcasttennis.core.net.req.application.ExitClubReq
import com.tordenix.netcasttennis.core.net.req.application.HandleUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.SubmitUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 申请/认证模块 Retrofit 接口（未封装）
 */
interface ApplicationApi {

    /**
     * 提交球会申请接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/club/submitApplication")
    suspend fun submitUserClubApplication(
        @Body req: SubmitUserClubApplicationReq
    ): NetRespBase<String>

    /**
     * 用户申请列表接口
     * 说明：查询申请记录，支持按申请人员、服务提供者、状态查询
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/application/club/applicationList")
    suspend fun queryUserClubApplicationList(
        @Query("user_id") userId: String? = null,
        @Query("club_service_id") clubServiceId: String? = null,
        @Query("status") status: String? = null
    ): NetRespBase<List<UserClubApplication>>

    /**
     * 处理球会申请接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/club/handleApplication")
    suspend fun handleUserClubApplication(
        @Body req: HandleUserClubApplicationReq,
    ): NetRespBase<String>

    /**
     * 取消球会申请接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/club/cancelApplication")
    suspend fun cancelUserClubApplication(
        @Body req: CancelUserClubApplicationReq
    ): NetRespBase<String>

    /**
     * 搜索球会服务提供者列表接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/application/club/search")
    suspend fun searchClubServices(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String,
    ): NetRespBase<NetPageData<User>>

    /**
     * 搜索教练服务提供者列表接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/application/instructor/search")
    suspend fun searchInstructor(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String,
    ): NetRespBase<NetPageData<User>>

    /**
     * 搜索球童服务提供者列表接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/application/caddies/search")
    suspend fun searchCaddies(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String,
    ): NetRespBase<NetPageData<User>>

    /**
     * 创建或更新球会服务接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/club/createOrUpdate")
    suspend fun createOrUpdateClubService(
        @Body req: CreateOrUpdateClubServiceReq,
    ): NetRespBase<String>

    /**
     * 创建或更新教练（instructor）服务接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/instructor/createOrUpdate")
    suspend fun createOrUpdateInstructorService(
        @Body req: CreateOrUpdateInstructorServiceReq,
    ): NetRespBase<String>

    /**
     * 创建或更新球童服务接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/caddies/createOrUpdate")
    suspend fun createOrUpdateCaddiesService(
        @Body req: CreateOrUpdateCaddiesServiceReq,
    ): NetRespBase<String>

    /**
     * 创建或更新教练（coach）服务接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/coach/createOrUpdate")
    suspend fun createOrUpdateCoachService(
        @Body req: CreateOrUpdateCoachServiceReq,
    ): NetRespBase<String>

    /**
     * 退会接口
     * 说明：用户退出球会
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/application/club/exitClub")
    suspend fun exitClub(
        @Body req: ExitClubReq,
    ): NetRespBase<String>

}
