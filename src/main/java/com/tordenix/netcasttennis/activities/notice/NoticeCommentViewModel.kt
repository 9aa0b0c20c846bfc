/*
 * Supplies a paged stream of comment notices and opens the post behind a notice only after
 * confirming it can be loaded. The pager asks its factory for a new CommonPagingSource on each
 * load, and that source requests pages of PAGE_SIZE from noticeDataSource. The flow is cached in
 * viewModelScope, so collectors share loaded pages for the ViewModel's lifetime. openPost uses the
 * openingPost flag to allow only one lookup at a time, fetches the post detail, and either hands
 * back the post id or shows a toast.
 */
package com.tordenix.netcasttennis.activities.notice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.notice.NewCommentNotice
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** 通知评论分页大小。 */
private const val PAGE_SIZE = 10

/**
 * 通知模块评论通知 ViewModel。
 *
 * @param noticeDataSource 通知数据源。
 * @param spaceDataSource 圈子数据源。
 * @param context 应用上下文。
 */
@HiltViewModel
class NoticeCommentViewModel @Inject constructor(
    private val noticeDataSource: NoticeDataSource,
    private val spaceDataSource: SpaceDataSource,
    @param:ApplicationContext val context: Context
) : ViewModel() {

    /** 评论通知分页列表数据。 */
    val commentNoticePagingData: Flow<PagingData<NewCommentNotice>> =
        Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE
            ),
            pagingSourceFactory = {
                CommonPagingSource<NewCommentNotice>(
                    pageSize = PAGE_SIZE,
                    block = { pageIndex ->
                        noticeDataSource.queryCommentNoticeByPage(
                            pageNum = pageIndex,
                            pageSize = PAGE_SIZE
                        )
                    }
                )
            }
        ).flow
            .cachedIn(viewModelScope)

    /** 跳转帖子详情中标记，避免通知项重复点击导致连续打开。 */
    private var openingPost = false

    /**
     * 打开评论通知对应帖子详情。
     *
     * @param postId 帖子 id。
     * @param onOpenPost 成功打开帖子详情后的回调。
     */
    fun openPost(
        postId: String,
        onOpenPost: (String) -> Unit
    ) {
        // A tap is dropped while another lookup is still running, and a blank id or the literal
        // "0" is rejected before any request is made.
        if (openingPost || postId.isBlank() || postId == "0") {
            return
        }

        // The flag is set before launch, so a second tap that arrives before the coroutine starts
        // is already rejected.
        openingPost = true
        viewModelScope.launch {
            try {
                spaceDataSource.getPostDetail(postId = postId)
                    .onSuccess { post ->
                        if (post.isValid()) {
                            // The callback receives the id from the loaded post, not the postId
                            // that was requested.
                            onOpenPost(post.id)
                        } else {
                            showToast(context, context.getString(R.string.common_load_failed_retry))
                        }
                    }
                    .onFailure { throwable ->
                        val message = (throwable as? ResponseServerError)?.message
                            ?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.common_load_failed_retry)
                        // Only a non-blank message from a ResponseServerError is shown. Every
                        // other failure shows the generic retry string.
                        showToast(context, message)
                    }
            } finally {
                // The flag is reset in finally so that an exception or cancellation cannot leave
                // it set and block all later opens.
                openingPost = false
            }
        }
    }
}
