/*
 * Serves a paged list of caddie users filtered by a search keyword. The keyword goes into a state
 * flow. The paging flow waits for a 500 ms pause and skips repeated keywords. For each new keyword
 * it starts a fresh Pager, cancelling the previous one. Pages come from
 * applicationDataSource.searchCaddies and are cached in viewModelScope.
 */
package com.tordenix.netcasttennis.components.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

/**
 * Passed to both PagingConfig and CommonPagingSource so both use the same page size.
 */
private const val PAGE_SIZE = 10

@OptIn(ExperimentalCoroutinesApi::class)
class CaddiesPickViewModel @Inject constructor(
    private val applicationDataSource: ApplicationDataSource,
) : ViewModel() {

    /**
     * Starts empty, so the first search runs with an empty keyword once the debounce elapses.
     */
    private val _searchKeyword = MutableStateFlow("")
    val searchKeyword: StateFlow<String> = _searchKeyword.asStateFlow()

    fun updateSearchKeyword(keyword: String) {
        // A StateFlow ignores a value equal to its current one, so repeating a keyword triggers
        // nothing.
        _searchKeyword.update { keyword }
    }

    /**
     * Typing "a" then "ab" within 500 ms yields one search, for "ab". With prefetchDistance 2, the
     * next page loads when two items remain unshown.
     */
    val caddiesPagingFlow: Flow<PagingData<User>> = _searchKeyword
        .debounce(500L)
        .distinctUntilChanged()
        .flatMapLatest { keyword ->
            Pager(
                config = PagingConfig(
                    pageSize = PAGE_SIZE,
                    prefetchDistance = 2
                ),
                pagingSourceFactory = {
                    CommonPagingSource(
                        pageSize = PAGE_SIZE,
                        // load 方法作为参数传递给 CommonPagingSource
                        block = { page ->
                            applicationDataSource.searchCaddies(page, PAGE_SIZE, keyword)
                        }
                    )
                }
            ).flow
        }.cachedIn(viewModelScope)


}
