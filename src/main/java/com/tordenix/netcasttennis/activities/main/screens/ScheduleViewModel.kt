/*
 * Exposes a paged list of schedule activities and a flag for whether the current user may open
 * club contests. Each activity page is fetched from the schedule data source and then wrapped with
 * whether its related chat session exists in the local chat store. The flag starts false and
 * changes only when loadClubContestEntryState is called.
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
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.utils.AccountUtil

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Used both as the Pager page size and as the size sent with each request, so the two always
 * agree.
 */
private const val PAGE_SIZE = 10

private const val TAG = "ScheduleViewModel"

class ScheduleViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val applicationDataSource: ApplicationDataSource,
    private val localChatDataSource: LocalChatDataSource
) : ViewModel() {
    /**
     * Stays false until loadClubContestEntryState sets it, so the UI hides the contest entry by
     * default.
     */
    private val _canViewClubContest = MutableStateFlow(false)
    val canViewClubContest: StateFlow<Boolean> = _canViewClubContest.asStateFlow()
    /**
     * With prefetchDistance 2, the next page is requested once the list comes within two items of
     * the loaded end. cachedIn lets every collector share the loaded pages until viewModelScope is
     * cleared.
     */
    val activityPagingFlow: Flow<PagingData<ActivityItem>> =
        Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 2
            ),
            pagingSourceFactory = {
                CommonPagingSource(
                    pageSize = PAGE_SIZE,
                    block = { pageNo ->
                        scheduleDataSource.getActivityList(pageNo, PAGE_SIZE, null, null)
                    }
                )
            }
        ).flow
            .map { pagingData ->
                pagingData.map {
                    // sessionExists is read from the local chat store once, when the page loads, so
                    // it stays stale until the pages are loaded again.
                    ActivityItem(
                        activity = it,
                        sessionExists = checkSessionExists(it.relatedSessionId)
                    )
                }
            }
            .cachedIn(viewModelScope)

    /**
     * Club accounts get true at once, and accounts with an empty id get false without a request.
     * Any other account gets true only if it has at least one approved club application.
     */
    fun loadClubContestEntryState() {
        val user = AccountUtil.getUser()
        if (user.identity == UserIdentityType.CLUB) {
            _canViewClubContest.value = true
            return
        }
        if (user.id.isEmpty()) {
            _canViewClubContest.value = false
            return
        }

        // The query runs asynchronously, so the flag keeps its previous value until the result
        // arrives, and a failure sets it to false.
        viewModelScope.launch {
            applicationDataSource.queryUserClubApplicationList(
                user.id,
                "",
                ClubApplicationStatus.APPROVED.value
            ).onFailure {
                _canViewClubContest.value = false
            }.onSuccess { applications ->
                _canViewClubContest.value = applications.isNotEmpty()
            }
        }
    }

    /**
     * Suspends once for each mapped item, and returns true only when the local store returns a
     * non-null session for that id.
     */
    private suspend fun checkSessionExists(relatedSessionId: String): Boolean {
        return localChatDataSource.fetchSession(relatedSessionId) != null
    }
}
