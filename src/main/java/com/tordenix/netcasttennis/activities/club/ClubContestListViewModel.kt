/*
 * Resolves which club's contests to show and turns that club id plus the selected category into a
 * paged list. loadInitial settles the club id in one of three ways: a caller-supplied id, the
 * current user's own id for club accounts, or a lookup of the user's approved club applications.
 * applyClubUser writes the result both into the UI state and into two private flows. Those two
 * flows are what actually trigger loading: each new (club id, category) pair rebuilds the pager.
 * selectCategory changes only the category, and it does nothing in the club view.
 */
package com.tordenix.netcasttennis.activities.club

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
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Log tag for failures of the club application query.
 */
private const val CLUB_CONTEST_LIST_TAG = "ClubContestListVM"

/**
 * 俱乐部比赛列表 ViewModel。
 *
 * 页面职责：
 * 1. 根据页面入口区分“普通用户查看俱乐部”与“俱乐部查看自己”两种场景
 * 2. 维护当前选中的分类状态与俱乐部主体 `clubUserId`
 * 3. 将分类和俱乐部主体转换成 Paging3 可消费的数据流
 *
 * 业务规则：
 * - 俱乐部登录用户直接使用 `uid` 查看自己的比赛，禁用分类切换
 * - 普通用户通过“我的入驻”判断所属俱乐部，并默认展示“我参与的”比赛
 */
@HiltViewModel
class ClubContestListViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val applicationDataSource: ApplicationDataSource,
    @param:ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * The same value sizes the Pager and the request page, so each server page maps to one paging
     * load.
     */
    private val pageSize = 10

    /**
     * An empty string means no club is resolved yet, or none was found; the paging flow then stays
     * empty.
     */
    private val _clubUserId = MutableStateFlow("")
    // 分类只控制普通用户视角下的筛选条件，俱乐部视角下固定为 ALL
    private val _selectedCategory = MutableStateFlow(ClubContestListCategory.PARTICIPATED)
    /**
     * Reflects what the screen shows; changing it alone does not reload the list.
     */
    private val _uiState = MutableStateFlow(ClubContestListUiState())

    val uiState: StateFlow<ClubContestListUiState> = _uiState.asStateFlow()

    /**
     * flatMapLatest drops the previous pager whenever either input changes, and cachedIn keeps the
     * latest paging data across collectors for the ViewModel's lifetime.
     */
    val clubTournamentPagingFlow: Flow<PagingData<Activity>> = combine(
        _clubUserId,
        _selectedCategory
    ) { clubUserId, category ->
        clubUserId to category
    }.flatMapLatest { (clubUserId, category) ->
        if (clubUserId.isEmpty()) {
            // No request is made without a club id; for example, a user with no approved club sees
            // an empty list.
            flowOf(PagingData.empty())
        } else {
            // pagingSourceFactory builds a fresh CommonPagingSource on every refresh, reusing the
            // captured club id and category.
            Pager(
                config = PagingConfig(
                    pageSize = pageSize,
                    prefetchDistance = 2
                ),
                pagingSourceFactory = {
                    CommonPagingSource(
                        pageSize = pageSize,
                        block = { page ->
                            scheduleDataSource.getClubTournamentList(
                                clubUserId = clubUserId,
                                pageNum = page,
                                // 参赛/全部只在请求参数上区分，分页 source 本身保持统一
                                pageSize = pageSize,
                                participation = category.participation
                            )
                        }
                    )
                }
            ).flow
        }
    }.cachedIn(viewModelScope)

    /**
     * With no argument, the club is resolved from the logged-in account.
     */
    fun loadInitial(fixedClubUserId: String = "") {
        // 外部直接指定俱乐部时，无需再查“我的入驻”接口
        if (fixedClubUserId.isNotEmpty()) {
            // A supplied id is treated as the club's own view, which also locks the category
            // through selectCategory.
            applyClubUser(clubUserId = fixedClubUserId, isClubUser = true, category = ClubContestListCategory.ALL)
            return
        }

        val currentUser = AccountUtil.user
        if (currentUser.identity == UserIdentityType.CLUB) {
            // 俱乐部本人视角下，当前用户 uid 本身就是 clubUserId
            applyClubUser(clubUserId = currentUser.id, isClubUser = true, category = ClubContestListCategory.ALL)
            return
        }

        // This skips a repeat lookup once a club is known; if the earlier lookup found none, the
        // id is still empty and the query runs again.
        if (_clubUserId.value.isNotEmpty()) {
            return
        }

        viewModelScope.launch {
            val result = applicationDataSource.queryUserClubApplicationList(
                userId = currentUser.id,
                status = ClubApplicationStatus.APPROVED.value
            )
            // The first approved application with a non-blank club id wins; if there is none, an
            // empty id is applied.
            result.onSuccess { applications ->
                val clubUserId = applications.firstOrNull { it.clubUserId.isNotBlank() }?.clubUserId.orEmpty()
                // 没有匹配到已入驻俱乐部时 clubUserId 为空，列表展示空数据
                applyClubUser(clubUserId = clubUserId, isClubUser = false)
            }.onFailure { throwable ->
                Log.e(CLUB_CONTEST_LIST_TAG, "load club application failed: ${throwable.message}")
                // On failure the state is left unchanged and the list stays empty.
                showToast(
                    context,
                    context.getString(R.string.common_load_failed_short)
                )
            }
        }
    }

    fun selectCategory(category: ClubContestListCategory) {
        // isClubUser comes from uiState, so this check depends on applyClubUser having run first.
        if (_uiState.value.isClubUser) {
            // 俱乐部视角下不允许切换分类
            return
        }
        if (_uiState.value.selectedCategory == category) {
            return
        }
        // uiState and the paging input are updated together so the visible tab matches the loaded
        // data.
        _uiState.update { it.copy(selectedCategory = category) }
        _selectedCategory.value = category
    }

    private fun applyClubUser(
        clubUserId: String,
        isClubUser: Boolean,
        category: ClubContestListCategory = _uiState.value.selectedCategory
    ) {
        _uiState.update {
            it.copy(
                clubUserId = clubUserId,
                isClubUser = isClubUser,
                selectedCategory = category
            )
        }
        // Setting these values is what makes clubTournamentPagingFlow start a new Pager.
        _clubUserId.value = clubUserId
        _selectedCategory.value = category
    }
}
