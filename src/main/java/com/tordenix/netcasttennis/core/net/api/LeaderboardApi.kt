package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.leaderboard.NtrpLeaderboard
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 排行榜模块 Retrofit 接口（未封装）
 */
interface LeaderboardApi {

    /**
     * 获取 NTRP 评估排行榜列表接口
     *
     * 功能说明：
     * - 按范围、指标、性别分页获取 NTRP 排行榜。
     */
    @GET("https://api.tennis-app.example/tennisApi/v1/leaderboard/getNtrpRankList")
    suspend fun getNtrpRankList(
        @Query("scope") scope: String,
        @Query("metric") metric: String,
        @Query("gender") gender: Int,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
    ): NetRespBase<NtrpLeaderboard>
}
