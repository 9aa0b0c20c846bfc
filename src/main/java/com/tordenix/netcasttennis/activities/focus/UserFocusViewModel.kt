/*
 * Supplies the follow screen with two paged user lists, following and followers, plus their totals
 * and the search keyword. Both lists come from the same pair of state flows. A new user id, or a
 * keyword that has settled, makes flatMapLatest drop the old Pager and start a new one, and
 * cachedIn keeps the result in viewModelScope across recomposition. Each page request records the
 * list total from page 1 and shows a toast on failure. Following or unfollowing is a separate
 * request, and the caller decides what to refresh on success.
 */
package com.tordenix.netcasttennis.activities.focus

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

private const val TAG = "UserFocusViewModel"
/**
 * The same value goes to PagingConfig, CommonPagingSource and each request, so all three agree on
 * page size.
 */
private const val PAGE_SIZE = 10

@HiltViewModel
class UserFocusViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    @param:ApplicationContext val context: Context
) : ViewModel() {
    /**
     * Starts empty, so the lists are built for an empty id until setUserId supplies a real one.
     */
    private val _userId = MutableStateFlow("")
    private val _keyword = MutableStateFlow("")
    
    val keyword: StateFlow<String> = _keyword.asStateFlow()

    /**
     * This stays null until page 1 of the following list succeeds. Only page 1 results write it,
     * so later pages never overwrite it, and a new keyword or user replaces it once that search's
     * first page arrives.
     */
    private val _followingTotal = MutableStateFlow<Int?>(null)
    val followingTotal: StateFlow<Int?> = _followingTotal.asStateFlow()

    private val _followerTotal = MutableStateFlow<Int?>(null)
    val followerTotal: StateFlow<Int?> = _followerTotal.asStateFlow()

    // 关注列表分页数据，带搜索关键字
    val followingPagingData: Flow<PagingData<User>> = _userId.flatMapLatest { userId ->
        _keyword
            .debounce(300)
        .distinctUntilChanged()
        .flatMapLatest { keyword ->
            Pager(
                config = PagingConfig(
                    pageSize = PAGE_SIZE
                ),
                pagingSourceFactory = {
                    CommonPagingSource(
                        pageSize = PAGE_SIZE
                    ) { page ->
                        userDataSource.getUserFollowingListByPage(
                            keyword = keyword,
                            pageNum = page,
                            pageSize = PAGE_SIZE,
                            userId = userId,
                        ).onSuccess { paginationData ->
                            if (page == 1) _followingTotal.value = paginationData.total
                        }.onFailure {
                            // If the exception has no message, the log uses a fixed text. The user
                            // gets a localized toast for every failed page request, later pages
                            // included.
                            Log.e("UserFocusViewModel", it.message ?: "加载失败，请稍后重试")
                            showToast(context, context.getString(R.string.common_load_failed_try_later))
                        }
                    }
                }
            ).flow
        }
}.cachedIn(viewModelScope)

    // 粉丝列表分页数据，带搜索关键字
    val followerPagingData: Flow<PagingData<User>> = _userId.flatMapLatest { userId ->
        _keyword
            .debounce(300)
            .distinctUntilChanged()
            .flatMapLatest { keyword ->
                Pager(
                    config = PagingConfig(
                        pageSize = PAGE_SIZE
                    ),
                    pagingSourceFactory = {
                        CommonPagingSource(
                            pageSize = PAGE_SIZE
                        ) { page ->
                            userDataSource.getUserFollowerListByPage(
                                keyword = keyword,
                                pageNum = page,
                                pageSize = PAGE_SIZE,
                                userId = userId,
                            ).onSuccess { paginationData ->
                                if (page == 1) _followerTotal.value = paginationData.total
                            }.onFailure {
                                Log.e("UserFocusViewModel", it.message ?: "加载失败，请稍后重试")
                                showToast(context, context.getString(R.string.common_load_failed_try_later))
                            }
                        }
                    }
                ).flow
            }
    }.cachedIn(viewModelScope)

    /**
     * A repeated id changes nothing. A different id makes flatMapLatest replace both pagers, and
     * both lists start again from page 1, while the old totals stay until the new first pages
     * arrive.
     */
    fun setUserId(userId: String) {
        if (_userId.value == userId) return
        _userId.value = userId

    }

    // 搜索关键字
    fun updateKeyword(newKeyword: String) {
        // Every keystroke lands here. Each list waits for 300 ms without change and skips a
        // keyword equal to the previous one before rebuilding its pager, so typing "ab" quickly
        // leads to a single search for "ab".
        _keyword.value = newKeyword
    }

    /**
     * A blank id is dropped without any request. The call runs in viewModelScope, so it is
     * cancelled if the view model is cleared. onSuccess runs only after the data source reports
     * success; a failure shows a toast and logs instead.
     */
    fun toggleUserFocus(focusUserId: String, isFocus: Boolean, onSuccess: () -> Unit = {}) {
        if (focusUserId.isBlank()) {
            return
        }
        viewModelScope.launch {
            userDataSource.toggleUserFocus(ToggleUserFocusReq(focusUserId, isFocus))
                .onSuccess { onSuccess() }
                .onFailure {
                    showToast(context, context.getString(R.string.common_operation_failed_retry))
                    Log.e("UserFocusViewModel", "toggleUserFocus failed: ${it.message}")
                }
        }
    }
}
