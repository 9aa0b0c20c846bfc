/*
 * Backs the follow-notification screen by building a paged stream of follow notices and letting
 * the UI follow back a sender. Pages of 10 come from CommonPagingSource, which calls
 * NoticeDataSource.queryFocusNoticeByPage with the page number and that same size.
 * cachedIn(viewModelScope) keeps loaded pages while the ViewModel lives, so a recollecting screen
 * does not fetch them again.
 */
package com.tordenix.netcasttennis.activities.notice

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.notice.NewFocusNotice
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.tordenix.netcasttennis.R

// 每页数据量
private const val PAGE_SIZE = 10

private const val TAG = "NoticeFocusViewModel"

/**
 * 关注通知页 ViewModel，负责分页拉取关注通知并提供“回关”用户操作。
 */
class NoticeFocusViewModel @Inject constructor(
    private val noticeDataSource: NoticeDataSource,
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * 暴露给 UI 的分页数据流。
     */
    val focusNoticePagingData: Flow<PagingData<NewFocusNotice>> = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE),
        pagingSourceFactory = {
            CommonPagingSource(
                PAGE_SIZE,
                block = { page ->
                    noticeDataSource.queryFocusNoticeByPage(page, PAGE_SIZE)
                }
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * 执行“回关”操作。
     *
     * @param focusUserId 要关注的用户 id
     * @param onFocusSuccess 关注成功后的回调，失败时不会触发
     */
    fun focusUser(focusUserId: String, onFocusSuccess: () -> Unit = {}) {
        // A blank id is dropped before any request is sent, so neither the callback nor a toast
        // fires for it.
        if (focusUserId.isBlank()) return
        try {
            viewModelScope.launch {
                // isFocus is always true here, so the toggle endpoint is only ever asked to
                // follow, never to unfollow.
                val result = userDataSource.toggleUserFocus(
                    ToggleUserFocusReq(focusUserId = focusUserId, isFocus = true)
                )
                // onSuccess runs the caller's callback only after the follow is accepted, and it
                // runs on viewModelScope's main dispatcher, so the callback can update UI state
                // directly.
                result.onSuccess {
                    // 关注成功
                    onFocusSuccess()
                }.onFailure { error ->
                    // 关注失败，通知UI
                    val message = error.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.common_operation_failed)
                    // The toast uses the error's own message when it has non-blank text; for
                    // example, an error with an empty message shows the generic operation-failed
                    // string instead.
                    showToast(context, message)
                    Log.e(TAG, "关注用户失败: ${error.message}")
                }
            }
        } catch (e: Exception) {
            // 关注操作异常
            val errorMessage = context.getString(R.string.notice_focus_failed_try_later)
            showToast(context, errorMessage)
            Log.e(TAG, "关注用户失败: ${e.message}")
        }
    }
}
