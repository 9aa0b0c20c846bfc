/*
 * Backs a person profile screen: callers pass the viewed user id through setUserId or the refresh
 * methods, which store it and the loaded User in state flows and also restart the report summary
 * load kept by PersonReportSummaryLoader. Two paging flows are built from those flows: the
 * author's posts follow _userId, and club tournaments appear only once the loaded user matches
 * that id and is an approved club. Club applications are always read for the logged-in account,
 * not the viewed user. Mutating actions (cancel application, leave club, block, follow) call the
 * data sources and report the result with toasts.
 */
package com.tordenix.netcasttennis.activities.main.screens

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
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.core.model.user.isApprovedClub
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.application.CancelUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.ExitClubReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserBlackReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PersonInnerViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val applicationDataSource: ApplicationDataSource,
    private val scheduleDataSource: ScheduleDataSource,
    val spaceDataSource: SpaceDataSource,
    private val reportSummaryLoader: PersonReportSummaryLoader,
    @ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Holds the launch from the latest report summary refresh, so that a new refresh or an account
     * change can cancel it and only one is in flight at a time.
     */
    private var reportSummaryJob: Job? = null

    val reportSummary = reportSummaryLoader.state

    /**
     * Cancels any running summary load before starting a new one, so a slower earlier request
     * cannot finish after a newer one.
     */
    private fun refreshReportSummary(profileUserId: String) {
        reportSummaryJob?.cancel()
        reportSummaryJob = viewModelScope.launch {
            reportSummaryLoader.refresh(profileUserId)
        }
    }

    /**
     * Each accountId emission cancels the pending summary job and clears the loader, so no summary
     * from a previous account stays visible.
     */
    init {
        // 账号变化时取消正在进行的报告摘要请求并清空
        viewModelScope.launch {
            AccountUtil.accountId.collect {
                reportSummaryJob?.cancel()
                reportSummaryLoader.clear()
            }
        }
    }
    // 私有的可变状态，用于内部更新userId
    private val _userId = MutableStateFlow("")

    /**
     * Starts as User.empty and is replaced by loadUser, refreshUserInfo, refreshProfile or
     * toggleUserBlack.
     */
    private val _user = MutableStateFlow(User.empty)
    val user: StateFlow<User> = _user.asStateFlow()
    private val _userClubApplications = MutableStateFlow<List<UserClubApplication>>(emptyList())
    val userClubApplications = _userClubApplications.asStateFlow()
    /**
     * False only while a load that shows loading is running; it is set to true after success,
     * after failure and when no account is logged in.
     */
    private val _clubApplicationsLoaded = MutableStateFlow(false)
    val clubApplicationsLoaded = _clubApplicationsLoaded.asStateFlow()
    /**
     * Guards refreshProfile against overlapping runs and lets the UI show a pull-to-refresh
     * indicator.
     */
    private val _isProfileRefreshing = MutableStateFlow(false)
    val isProfileRefreshing = _isProfileRefreshing.asStateFlow()

    // 定义分页流，自动响应userId变化
    @OptIn(ExperimentalCoroutinesApi::class)
    val authorPostPagingFlow: Flow<PagingData<Post>> = _userId.asStateFlow()
        .flatMapLatest { uid ->
            if (uid.isEmpty()) {
                flowOf(PagingData.empty()) // 空状态返回空数据
            } else {
                // A new Pager is built for each distinct uid; flatMapLatest drops the previous
                // pager's flow when the id changes, and cachedIn shares the loaded pages across
                // collectors until the ViewModel is cleared. The page size of 10 is repeated in
                // the config, the source and the request.
                Pager(
                    config = PagingConfig(
                        pageSize = 10,
                        prefetchDistance = 2
                    )
                ) {
                    // 实例化通用PagingSource，通过lambda提供请求逻辑
                    CommonPagingSource(
                        pageSize = 10,
                        itemKey = { post -> post.id }, // 指定item唯一标识
                        block = { page ->
                            spaceDataSource.getAuthorPostList(
                                pageNum = page,
                                pageSize = 10,
                                userId = uid
                            )
                        }
                    )
                }.flow
            }
        }
        .cachedIn(viewModelScope)

    /**
     * The key is the user id only when the loaded user is the same user being viewed and is an
     * approved club. For example, after setUserId("B") while _user still holds user "A", the key
     * is "" and the list is empty; once loadUser stores B with isApprovedClub true, the key
     * becomes "B" and a pager starts. distinctUntilChanged keeps later _user updates that give the
     * same key, such as toggling block, from rebuilding the pager.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val clubTournamentPagingFlow: Flow<PagingData<Activity>> = combine(
        _userId,
        _user
    ) { uid, currentUser ->
        val approvedClubUserId = if (uid.isNotEmpty() && uid == currentUser.id && currentUser.isApprovedClub) {
            uid
        } else {
            ""
        }
        approvedClubUserId
    }
        .distinctUntilChanged()
        .flatMapLatest { approvedClubUserId ->
            if (approvedClubUserId.isEmpty()) {
                flowOf(PagingData.empty())
            } else {
                Pager(
                    config = PagingConfig(
                        pageSize = 10,
                        prefetchDistance = 2
                    )
                ) {
                    // No itemKey is given here, unlike the posts source.
                    CommonPagingSource(
                        pageSize = 10,
                        block = { page ->
                            scheduleDataSource.getClubTournamentList(
                                clubUserId = approvedClubUserId,
                                pageNum = page,
                                pageSize = 10
                            )
                        }
                    )
                }.flow
            }
        }
        .cachedIn(viewModelScope)

    /**
     * 当外部的userId变化时，更新内部状态并触发请求
     */
    fun setUserId(uid: String) {
        // An empty id is ignored and leaves all state as it was.
        if (uid.isEmpty()) return
        // The summary is reloaded on every call, even when the id has not changed.
        refreshReportSummary(uid)
        if (_userId.value != uid) {
            _userId.value = uid
        }
        // User info is fetched on every call; only the posts pager depends on the id actually
        // changing.
        loadUser(uid)
    }

    /**
     * 刷新用户资料，未传入有效id时使用当前userId
     */
    fun refreshUserInfo(profileUserId: String? = null) {
        // A null or blank argument falls back to the current _userId; for example,
        // refreshUserInfo("  ") reloads the user already on screen, and nothing happens if no id
        // was set yet.
        val targetUserId = profileUserId?.takeIf { it.isNotBlank() } ?: _userId.value
        if (targetUserId.isEmpty()) return
        refreshReportSummary(targetUserId)
        viewModelScope.launch {
            userDataSource.queryUserInfo(targetUserId)
                .onSuccess { user ->
                    _user.value = user
                    // When the fetched user is the logged-in account, it is also saved through
                    // AccountUtil. Unlike loadUser, the result is stored without comparing it to
                    // _userId.
                    if (user.id == AccountUtil.user.id) AccountUtil.saveUser(user)
                }
        }
    }

    fun refreshProfile(userId: String) {
        // Returns at once when the id is empty or a refresh is already running.
        if (userId.isEmpty() || _isProfileRefreshing.value) return
        refreshReportSummary(userId)
        _isProfileRefreshing.value = true
        viewModelScope.launch {
            try {
                // coroutineScope waits for both requests, so the refreshing flag stays true until
                // the user info and the club applications have both finished.
                coroutineScope {
                    val userJob = async {
                        userDataSource.queryUserInfo(userId)
                            .onSuccess { user ->
                                _user.value = user
                                if (user.id == AccountUtil.user.id) AccountUtil.saveUser(user)
                            }
                    }
                    val clubJob = async {
                        // Passing false keeps clubApplicationsLoaded unchanged during the reload,
                        // so the current list stays visible instead of a loading state.
                        loadUserClubApplicationsInternal(showLoading = false)
                    }
                    userJob.await()
                    clubJob.await()
                }
            } finally {
                // Runs in finally so the flag is cleared even if the scope throws or the coroutine
                // is cancelled.
                _isProfileRefreshing.value = false
            }
        }
    }

    private fun loadUser(uid: String){
        if(uid.isEmpty()) return
        viewModelScope.launch {
            // For the account's own profile, the cached account user is shown at once, before the
            // network reply arrives.
            if(uid == AccountUtil.user.id) {
                _user.value = AccountUtil.user
            }
            userDataSource.queryUserInfo(uid)
                .onSuccess { user ->
                    if (uid != _userId.value) return@onSuccess
                    _user.value = user
                    if(user.id == AccountUtil.user.id){
                        AccountUtil.saveUser(user)
                    }
                }
        }
    }

    fun cancelClubApplication(applicationId: String, onSuccess: () -> Unit = {}) {
        if (applicationId.isEmpty()) return
        viewModelScope.launch {
            applicationDataSource.cancelUserClubApplication(
                CancelUserClubApplicationReq(applicationId = applicationId)
            )
                .onSuccess {
                    // Reloads the application list with the loading state before showing the
                    // success toast and calling the callback.
                    loadUserClubApplications()
                    showToast(context, context.getString(R.string.person_cancel_club_application_success))
                    onSuccess()
                }
                .onFailure { e ->
                    Log.e("PersonInnerViewModel", "cancelClubApplication failed: ${e.message}")
                    showToast(context, context.getString(R.string.common_operation_failed_retry))
                }
        }
    }

    /**
     * Sends an exit request with action "leave"; no club id is passed.
     */
    fun leaveClub(onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            applicationDataSource.exitClub(
                ExitClubReq(action = "leave")
            )
                .onSuccess {
                    loadUserClubApplications()
                    // Reloads the account user into _user so fields such as club approval reflect
                    // the change; if the account id is blank, refreshUserInfo falls back to the
                    // viewed user id.
                    refreshUserInfo(AccountUtil.user.id)
                    showToast(context, context.getString(R.string.person_leave_club_success))
                    onSuccess()
                }
                .onFailure { e ->
                    Log.e("PersonInnerViewModel", "leaveClub failed: ${e.message}")
                    showToast(context, context.getString(R.string.common_operation_failed_retry))
                }
        }
    }

    fun loadUserClubApplications(showLoading: Boolean = true) {
        viewModelScope.launch {
            loadUserClubApplicationsInternal(showLoading)
        }
    }

    /**
     * Reads applications for the logged-in account from AccountUtil, not for _userId, and passes
     * an empty status string.
     */
    private suspend fun loadUserClubApplicationsInternal(showLoading: Boolean = true) {
        val currentUserId = AccountUtil.user.id
        // With no logged-in account, the list is cleared and marked loaded without a request.
        if (currentUserId.isEmpty()) {
            _userClubApplications.value = emptyList()
            _clubApplicationsLoaded.value = true
            return
        }
        if (showLoading) _clubApplicationsLoaded.value = false
        applicationDataSource.queryUserClubApplicationList(
            userId = currentUserId,
            status = ""
        )
            .onSuccess { list ->
                _userClubApplications.value = list
            }
            .onFailure {
                // On failure the list is cleared rather than keeping older entries.
                _userClubApplications.value = emptyList()
            }
        // Marks loading finished whatever the outcome, so the UI never waits forever.
        _clubApplicationsLoaded.value = true
    }

    fun toggleUserBlack() {
        // The user is read before launching, and the request asks for the opposite of this value.
        // On success the requested value is stored, and the toast reports the new state.
        val targetUser = user.value
        viewModelScope.launch {
            try {
                userDataSource.toggleUserBlack(ToggleUserBlackReq(targetUser.id, !targetUser.isBlack))
                    .onSuccess {
                        _user.update { user ->
                            user.copy(isBlack = !targetUser.isBlack)
                        }
                        showToast(
                            context,
                            if (_user.value.isBlack) context.getString(R.string.person_black_success)
                            else context.getString(R.string.person_unblack_success)
                        )
                    }
                    .onFailure { e ->
                        Log.e("PersonInnerViewModel", "操作失败: ${e.message}")
                        showToast(context, context.getString(R.string.common_operation_failed))
                    }
            } catch (e: Exception) {
                Log.e("PersonInnerViewModel", "操作异常: ${e.message}")
                showToast(context, context.getString(R.string.common_operation_failed))
            }
        }
    }

    /**
     * A blank id is ignored. The requested follow state is sent as given, and _user is not changed
     * here, so the caller updates its own state in onSuccess; only failure shows a toast.
     */
    fun toggleUserFocus(focusUserId: String, isFocus: Boolean, onSuccess: () -> Unit = {}) {
        if (focusUserId.isBlank()) return
        viewModelScope.launch {
            userDataSource.toggleUserFocus(
                ToggleUserFocusReq(
                    focusUserId = focusUserId,
                    isFocus = isFocus
                )
            ).onSuccess {
                onSuccess()
            }.onFailure { e ->
                showToast(context, context.getString(R.string.common_operation_failed_retry))
                Log.e("PersonInnerViewModel", "toggleUserFocus failed: ${e.message}")
            }
        }
    }
}
