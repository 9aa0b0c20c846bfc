package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.net.req.schedule.CancelActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CloseActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CreateActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.RemoveMemberReq
import com.tordenix.netcasttennis.core.net.req.schedule.UpdateActivityReq
import com.tordenix.netcasttennis.core.net.resp.CreateActivityRespData
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 赛事模块 Retrofit 接口（未封装）
 */
interface ScheduleApi {

    /**
     * 取消赛事接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/cancelActivity")
    suspend fun cancelActivity(
        @Body req: CancelActivityReq,
    ): NetRespBase<String>

    /**
     * 关闭赛事接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/closeActivity")
    suspend fun closeActivity(
        @Body req: CloseActivityReq,
    ): NetRespBase<String>

    /**
     * 创建赛事接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/createActivity")
    suspend fun createActivity(
        @Body req: CreateActivityReq,
    ): NetRespBase<CreateActivityRespData>

    /**
     * 确认参与赛事接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/confirmActivity")
    suspend fun confirmActivity(
        @Body req: ConfirmActivityReq,
    ): NetRespBase<String>

    /**
     * 获取未参与的赛事列表接口 - 推荐赛事
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/schedule/getActivitiesNotParticipated")
    suspend fun recommendActivityList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<Activity>>

    /**
     * 移除赛事成员接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/removeMember")
    suspend fun removeMember(
        @Body req: RemoveMemberReq,
    ): NetRespBase<String>

    /**
     * 更新赛事接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/schedule/updateActivity")
    suspend fun updateActivity(
        @Body req: UpdateActivityReq,
    ): NetRespBase<String>

    /**
     * 获取一个赛事详情接口
     *
     * @param activityId 赛事 ID
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/schedule/getActivityDetail")
    suspend fun getActivityDetail(
        @Query("activity_id") activityId: String,
    ): NetRespBase<Activity>

    /**
     * 获取赛事列表接口
     * 可按 activity_type 与 activity_status 过滤，不传则不过滤。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/schedule/getActivityList")
    suspend fun getActivityList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("activity_type") activityType: String? = null,
        @Query("activity_status") activityStatus: String? = null,
    ): NetRespBase<NetPageData<Activity>>

    /**
     * 获取球会赛事列表接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/schedule/getClubTournamentList")
    suspend fun getClubTournamentList(
        @Query("club_user_id") clubUserId: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("participation") participation: String = "all",
    ): NetRespBase<NetPageData<Activity>>
}
