/*
 * Adapts NoticeApi into Results: one unread-count query and four paged queries for system,
 * comment, like and focus notices. The paged queries all pass through the private request helper,
 * which runs the call on the IO dispatcher and converts the NetRespBase with toResult. The unread
 * count repeats the same steps inline but converts with toResultOrNull, so its success value may
 * be null.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.notice.NewCommentNotice
import com.tordenix.netcasttennis.core.model.notice.NewFocusNotice
import com.tordenix.netcasttennis.core.model.notice.NewLikeNotice
import com.tordenix.netcasttennis.core.model.notice.SystemNotice
import com.tordenix.netcasttennis.core.model.notice.UnreadNoticeCount
import com.tordenix.netcasttennis.core.net.api.NoticeApi
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.toResult
import com.tordenix.netcasttennis.core.net.resp.toResultOrNull

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs each NoticeApi call on Dispatchers.IO and reports every outcome, thrown ones included, as a
 * Result.
 */
class NoticeDataSourceImpl @Inject constructor(
    private val noticeApi: NoticeApi
) : NoticeDataSource {
    override suspend fun queryUnreadNoticeCount(): Result<UnreadNoticeCount?> =
        try {
            // Only the API call runs on IO; the conversion runs after withContext returns, back on
            // the caller's dispatcher.
            withContext(Dispatchers.IO) { noticeApi.queryUnreadNoticeCount() }.toResultOrNull()
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun querySystemNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<SystemNotice>> =
        request { noticeApi.querySystemNoticeByPage(pageNum, pageSize) }

    override suspend fun queryCommentNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewCommentNotice>> =
        request { noticeApi.queryCommentNoticeByPage(pageNum, pageSize) }

    override suspend fun queryLikeNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewLikeNotice>> =
        request { noticeApi.queryLikeNoticeByPage(pageNum, pageSize) }

    override suspend fun queryFocusNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewFocusNotice>> =
        request { noticeApi.queryFocusNoticeByPage(pageNum, pageSize) }

    /**
     * The call parameter is crossinline because it is invoked inside the withContext lambda, where
     * a non-local return out of it is not allowed.
     */
    private suspend inline fun <reified T> request(crossinline call: suspend () -> NetRespBase<T>): Result<T> =
        try {
            withContext(Dispatchers.IO) { call() }.toResult()
        } catch (e: Exception) {
            Result.failure(e)
        }
}
