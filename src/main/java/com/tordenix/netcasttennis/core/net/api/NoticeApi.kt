package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.notice.NewCommentNotice
import com.tordenix.netcasttennis.core.model.notice.NewFocusNotice
import com.tordenix.netcasttennis.core.model.notice.NewLikeNotice
import com.tordenix.netcasttennis.core.model.notice.SystemNotice
import com.tordenix.netcasttennis.core.model.notice.UnreadNoticeCount
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 消息中心模块 Retrofit 接口（未封装）
 */
interface NoticeApi {

    /**
     * 查询评论通知分页列表接口
     * 说明：查询评论通知记录，支持分页查询。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/notice/queryCommentNoticeByPage")
    suspend fun queryCommentNoticeByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<NewCommentNotice>>

    /**
     * 查询点赞通知分页列表接口
     * 说明：查询点赞通知记录，支持分页查询。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/notice/queryLikeNoticeByPage")
    suspend fun queryLikeNoticeByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<NewLikeNotice>>

    /**
     * 查询关注通知分页列表接口
     * 说明：查询关注通知记录，支持分页查询。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/notice/queryFocusNoticeByPage")
    suspend fun queryFocusNoticeByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<NewFocusNotice>>

    /**
     * 查询系统通知分页列表接口
     * 说明：查询系统通知记录，支持分页查询。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/notice/querySystemNoticeByPage")
    suspend fun querySystemNoticeByPage(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NetPageData<SystemNotice>>

    /**
     * 查询未读数量接口
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/notice/queryUnreadNoticeCount")
    suspend fun queryUnreadNoticeCount(): NetRespBase<UnreadNoticeCount>
}
