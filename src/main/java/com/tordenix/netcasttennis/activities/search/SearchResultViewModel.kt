/*
 * Holds the search screen's state: the text-field keyword, the initial keyword and tab, and a
 * separate committed keyword for each tab. Each committed keyword is turned by flatMapLatest into
 * a paged result stream, so a change cancels the previous pager and starts a new one. Typing only
 * updates currentKeyword; requests start once submitSearch or onTabSelected copies it into a
 * committed keyword. Clearing the input blanks both committed keywords, which stops both searches.
 */
package com.tordenix.netcasttennis.activities.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.QueryUserByPageReq
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

/**
 * Used for the PagingConfig, the paging source and each request, so pages on both tabs are ten
 * items.
 */
private const val PAGE_SIZE = 10

class SearchResultViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    val spaceDataSource: SpaceDataSource,
) : ViewModel() {

    private val _defaultKeyword = MutableStateFlow("")
    val defaultKeyword: StateFlow<String> = _defaultKeyword.asStateFlow()

    private val _initialTab = MutableStateFlow(SearchResultTab.USER)
    val initialTab: StateFlow<SearchResultTab> = _initialTab.asStateFlow()

    // 输入框中的当前关键字
    val currentKeyword = MutableStateFlow("")

    // 人员搜索提交后的关键字
    private val _committedUserKeyword = MutableStateFlow("")
    val committedUserKeyword: StateFlow<String> = _committedUserKeyword.asStateFlow()

    // 空间搜索提交后的关键字
    private val _committedPostKeyword = MutableStateFlow("")
    val committedPostKeyword: StateFlow<String> = _committedPostKeyword.asStateFlow()

    // ========== 人员搜索分页 Flow ==========
    val searchUserPagingFlow: Flow<PagingData<User>> = committedUserKeyword
        .flatMapLatest { keyword ->
            if (keyword.isBlank()) {
                // A blank committed keyword gives an empty flow, so no PagingData is emitted and
                // no request is made.
                flowOf()
            } else {
                // A new Pager is built per distinct committed keyword. Because StateFlow drops
                // equal values, committing the same keyword again does not restart paging.
                Pager(
                    config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        prefetchDistance = 2,
                    ),
                    pagingSourceFactory = {
                        CommonPagingSource(
                            pageSize = PAGE_SIZE,
                            block = { page ->
                                userDataSource.queryUserByPage(
                                    QueryUserByPageReq(
                                        userIndex = "",
                                        nickname = keyword,
                                        phone = keyword,
                                        pageNum = page,
                                        pageSize = PAGE_SIZE,
                                    )
                                )
                            },
                        )
                    },
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    // ========== 空间搜索分页 Flow ==========
    val searchPostPagingFlow: Flow<PagingData<Post>> = committedPostKeyword
        .flatMapLatest { keyword ->
            if (keyword.isBlank()) {
                flowOf()
            } else {
                // The post search works like the user search, but on the post keyword and
                // spaceDataSource.searchPost.
                Pager(
                    config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        prefetchDistance = 2,
                    ),
                    pagingSourceFactory = {
                        CommonPagingSource(
                            pageSize = PAGE_SIZE,
                            block = { page ->
                                spaceDataSource.searchPost(
                                    keyword = keyword,
                                    pageNum = page,
                                    pageSize = PAGE_SIZE,
                                )
                            },
                        )
                    },
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    /**
     * Sets the initial values but commits nothing. Results load only after submitSearch or
     * onTabSelected; a blank keyword also clears both committed keywords.
     */
    fun setInitialParams(keyword: String, tab: SearchResultTab) {
        _defaultKeyword.value = keyword
        _initialTab.value = tab
        updateCurrentKeyword(keyword)
    }

    fun updateCurrentKeyword(value: String) {
        currentKeyword.value = value
        // 清空关键字时清空提交关键词，避免仍按旧条件请求
        if (value.isBlank()) {
            _committedUserKeyword.value = ""
            _committedPostKeyword.value = ""
        }
    }

    /** 按当前输入关键字提交，触发两页查询 */
    fun submitSearch() {
        // Both tabs get the same keyword, so either tab can show results without searching again.
        val keyword = currentKeyword.value
        _committedUserKeyword.value = keyword
        _committedPostKeyword.value = keyword
    }

    /** 切换 TAB：仅对新选中的 TAB 按当前关键字提交一次查询，不取消另一 TAB 已在进行的查询 */
    fun onTabSelected(tab: SearchResultTab) {
        val keyword = currentKeyword.value
        when (tab) {
            // Only the selected tab's keyword changes. For example, with both committed as "ace"
            // and input "net", choosing USER starts a user search for "net" while POST stays on
            // "ace"; choosing USER with input "ace" emits nothing.
            SearchResultTab.USER -> _committedUserKeyword.update { if (it == keyword) it else keyword }
            SearchResultTab.POST -> _committedPostKeyword.update { if (it == keyword) it else keyword }
        }
    }
}
