package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.News
import com.tordenix.netcasttennis.core.net.req.news.GetNewsReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData

/*
 * ================================================================================
 *
 * 新闻相关的网络请求
 *
 */
interface NewsDataSource {

    /** 获取已发布的新闻列表 */
    suspend fun getPublishedNewsList(
        req: GetNewsReq,
    ): Result<NetPageData<News>>

}
