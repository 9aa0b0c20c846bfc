/*
 * Declares suspend queries for notices: one for the unread count and four paged ones, for system,
 * comment, like and focus notices. Every call returns a Result. The paged calls take a page number
 * and size and wrap items in NetPageData. The unread count may be null inside a success.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.notice.NewCommentNotice
import com.tordenix.netcasttennis.core.model.notice.NewFocusNotice
import com.tordenix.netcasttennis.core.model.notice.NewLikeNotice
import com.tordenix.netcasttennis.core.model.notice.SystemNotice
import com.tordenix.netcasttennis.core.model.notice.UnreadNoticeCount
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface NoticeDataSource {
    suspend fun queryUnreadNoticeCount(): Result<UnreadNoticeCount?>

    suspend fun querySystemNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<SystemNotice>>

    suspend fun queryCommentNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewCommentNotice>>

    suspend fun queryLikeNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewLikeNotice>>

    suspend fun queryFocusNoticeByPage(pageNum: Int, pageSize: Int): Result<NetPageData<NewFocusNotice>>
}
