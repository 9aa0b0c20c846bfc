package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.space.News
import com.tordenix.netcasttennis.core.net.req.news.GetNewsReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 新闻资讯模块 Retrofit 接口（未封装）
 */
interface NewsApi {

    /**
     * 获取新闻列表
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/space/getPublishedNewsList")
    suspend fun getPublishedNewsList(
        @Body req: GetNewsReq,
    ): NetRespBase<NetPageData<News>>
}
