/*
 * Holds the paged news list for one selected category and exposes it as a read-only StateFlow of
 * NewsUiState. The first page loads on construction; selectCategory and retry restart from page
 * one, while loadMore appends the next page. Each load marks the state as loading and fetches one
 * page of PAGE_SIZE items through NewsDataSource on viewModelScope. It then merges the result,
 * unless a newer reset or a category switch has made that result stale.
 */
package com.tordenix.netcasttennis.activities.news

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.net.datasource.NewsDataSource
import com.tordenix.netcasttennis.core.net.req.news.GetNewsReq
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NewsViewModel @Inject constructor(
    private val newsDataSource: NewsDataSource
) : ViewModel() {

    private val _uiState = MutableStateFlow(NewsUiState())
    val uiState: StateFlow<NewsUiState> = _uiState.asStateFlow()

    init {
        loadNews(reset = true)
    }

    /**
     * Choosing the category that is already selected returns at once, so repeated taps never
     * refetch or clear the list.
     */
    fun selectCategory(category: NewsCategory) {
        if (_uiState.value.selectedCategory == category) return
        _uiState.update {
            it.copy(selectedCategory = category, newsList = emptyList(), page = 1, total = 0, isError = false)
        }
        loadNews(reset = true)
    }

    fun loadMore() {
        val state = _uiState.value
        if (!state.isLoading && state.hasMore) {
            loadNews(reset = false)
        }
    }

    fun retry() {
        loadNews(reset = true)
    }

    /**
     * Bumped on each reset. A coroutine captures the value at launch and drops its result if the
     * number has moved on, so a page from an older load never lands in a newer list.
     */
    private var loadVersion = 0

    private fun loadNews(reset: Boolean) {
        val currentState = _uiState.value
        // 全量刷新时跳过 isLoading 检查，允许覆盖进行中的加载
        if (currentState.isLoading && !reset) return
        // 非全量加载且已加载完，跳过
        if (!reset && currentState.total > 0 && currentState.newsList.size >= currentState.total) return

        val category = currentState.selectedCategory
        // Example: with page 2 loaded, an append asks for page 3. With total 25 and 20 items held,
        // the 5 appended items bring the size up to the total, so the next append call returns
        // early.
        val targetPage = if (reset) 1 else currentState.page + 1
        if (reset) loadVersion++  // 递增版本号，用于丢弃过期结果
        val version = loadVersion

        _uiState.update {
            if (reset) it.copy(newsList = emptyList(), page = 1, total = 0, isLoading = true, isError = false)
            else it.copy(isLoading = true, isError = false)
        }

        viewModelScope.launch {
            val req = GetNewsReq(pageNum = targetPage, pageSize = PAGE_SIZE, newsType = category.newsType)
            val result = newsDataSource.getPublishedNewsList(req)
            // 丢弃过期结果（版本号不匹配 或 切换了分类）
            if (version != loadVersion || _uiState.value.selectedCategory != category) {
                return@launch
            }
            // A failed reset sets isError, while a failed append only clears isLoading and keeps
            // the items already shown.
            result.fold(
                onSuccess = { resp ->
                    _uiState.update { state ->
                        state.copy(
                            newsList = if (reset) resp.list else state.newsList + resp.list,
                            page = targetPage,
                            total = resp.total,
                            isLoading = false,
                            isError = false
                        )
                    }
                },
                onFailure = { error ->
                    Log.e(TAG, "getPublishedNewsList failed: ${error.message}")
                    _uiState.update { it.copy(isLoading = false, isError = reset) }
                }
            )
        }
    }

    companion object {
        private const val TAG = "NewsViewModel"
        private const val PAGE_SIZE = 10
    }
}
