/*
 * Backs the like-notice list by exposing a paged flow of like notices loaded from NoticeDataSource
 * ten per page. It also resolves a tapped notice's post through SpaceDataSource, then either hands
 * the post id to the caller or shows a toast.
 */
package com.tordenix.netcasttennis.activities.notice

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.notice.NewLikeNotice
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 10

@SuppressLint("StaticFieldLeak")
class NoticeLikeViewModel @Inject constructor(
    private val noticeDataSource: NoticeDataSource,
    private val spaceDataSource: SpaceDataSource,
    @ApplicationContext val context: Context,
) : ViewModel() {

    // Prevents a second post lookup while one is still running
    private var openingPost = false

    /**
     * Runs on viewModelScope, so onOpenPost fires only after the detail request returns. When the
     * post is missing or invalid, the caller gets no callback, only a toast.
     */
    fun openPost(postId: String, onOpenPost: (String) -> Unit) {
        // A blank id or "0" is skipped without any request. A tap that arrives while a lookup is
        // still running is also dropped.
        if (openingPost || postId.isBlank() || postId == "0") return
        openingPost = true
        viewModelScope.launch {
            try {
                val result = spaceDataSource.getPostDetail(postId)
                val post = result.getOrNull()
                if (post != null && post.isValid()) {
                    onOpenPost(post.id)
                } else {
                    // A server message is shown only when the failure is a ResponseServerError
                    // with a non-blank message. Any other failure, or a null or invalid post, uses
                    // the generic retry string.
                    val error = result.exceptionOrNull() as? ResponseServerError
                    val message =
                        error?.message?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.common_load_failed_retry)
                    showToast(context, message)
                }
            } finally {
                // Resetting the flag in finally means an exception or cancellation cannot leave
                // later taps blocked.
                openingPost = false
            }
        }
    }

    /**
     * cachedIn keeps loaded pages in viewModelScope, so collecting again after a configuration
     * change reuses them. Each refresh builds a fresh CommonPagingSource from the factory.
     */
    val likeNoticePagingData: Flow<PagingData<NewLikeNotice>> =
        Pager(
            config = PagingConfig(pageSize = PAGE_SIZE),
            pagingSourceFactory = {
                CommonPagingSource(
                    pageSize = PAGE_SIZE,
                    block = { page -> noticeDataSource.queryLikeNoticeByPage(page, PAGE_SIZE) },
                )
            },
        ).flow.cachedIn(viewModelScope)
}
