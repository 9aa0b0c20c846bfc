/*
 * Backs the home screen by holding the selected tab and exposing three paged lists: recommended
 * posts, activities and instructors. Each list is a Pager whose CommonPagingSource asks a data
 * source for a page number at PAGE_SIZE items. Each list is cached in viewModelScope, so new
 * collectors share already loaded pages. Activities are paired with whether their chat session
 * exists locally.
 */
package com.tordenix.netcasttennis.activities.main.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Shared by each PagingConfig, each CommonPagingSource and each data source call, so all three
 * agree on the page length.
 */
private const val PAGE_SIZE = 10

class HomeViewModel @Inject constructor(
    val spaceDataSource: SpaceDataSource,
    private val scheduleDataSource: ScheduleDataSource,
    private val userDataSource: UserDataSource,
    private val localChatDataSource: LocalChatDataSource
) : ViewModel() {

    private val _currentTab = MutableStateFlow(HomeScreenTabItem.RECOMMEND)
    val currentTab: StateFlow<HomeScreenTabItem> = _currentTab.asStateFlow()

    /**
     * StateFlow skips equal values, so choosing the current tab again emits nothing to collectors.
     */
    fun setCurrentTab(tab: HomeScreenTabItem) {
        _currentTab.value = tab
    }

    /**
     * With prefetchDistance 2, the next page starts loading once the list is within 2 items of the
     * end of loaded data.
     */
    val recommendPostPagingFlow: Flow<PagingData<Post>> = Pager(
        PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2)
    ) {
        CommonPagingSource(PAGE_SIZE, { it.id }, true) { page ->
            spaceDataSource.recommendPostList(page, PAGE_SIZE)
        }
    }.flow.cachedIn(viewModelScope)

    val recommendActivityPagingFlow: Flow<PagingData<ActivityItem>> = Pager(
        PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2)
    ) {
        CommonPagingSource(PAGE_SIZE) { page ->
            scheduleDataSource.recommendActivityList(page, PAGE_SIZE)
        }
    }.flow.map {
        // This mapping runs before cachedIn, so each activity's session lookup happens once per
        // loaded page. A session stored later shows up only after the pages reload.
        it.map { activity ->
            ActivityItem(activity, checkSessionExists(activity.relatedSessionId))
        }
    }
        .cachedIn(viewModelScope)

    // True when the activity's chat session is already stored locally.
    private suspend fun checkSessionExists(relatedSessionId: String): Boolean {
        val session = localChatDataSource.fetchSession(relatedSessionId)
        return session != null
    }

    val recommendInstructorPagingFlow: Flow<PagingData<User>> = Pager(
        PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2)
    ) {
        CommonPagingSource(PAGE_SIZE) { page ->
            userDataSource.recommendCoachAndInstructorServices(page, PAGE_SIZE)
        }
    }.flow.cachedIn(viewModelScope)
}
