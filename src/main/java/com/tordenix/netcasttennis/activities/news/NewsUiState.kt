package com.tordenix.netcasttennis.activities.news

import com.tordenix.netcasttennis.core.model.space.News

/**
 * 资讯列表页的列表状态与加载控制项。
 */
data class NewsUiState(
    /** 当前选中的分类 Tab。 */
    val selectedCategory: NewsCategory = NewsCategory.ALL,
    val newsList: List<News> = emptyList(),
    val page: Int = 1,
    val total: Int = 0,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
) {
    /** 是否仍有后续分页（已加载条目数小于总数时再拉下一页） */
    val hasMore: Boolean get() = newsList.size < total
}
