/*
 * Keeps the state of a club's member and pending-application lists and loads them from
 * ApplicationDataSource. Each list has its own loading and loaded flags in one MutableStateFlow.
 * Tab switches fetch a list only while it is unloaded, while refreshLists and kickMember reload
 * regardless, and fetchUsers will not start a second request for a list that is already loading.
 * Both lists come from the same application query, told apart by the tab's status value, and the
 * member list is deduplicated per user before it is stored. Search filtering is a separate
 * function the caller applies to a stored list.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.req.application.ExitClubReq
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 协会成员页面日志标签。
 */
private const val TAG = "ClubMemberApplicationListViewModel"

/**
 * 协会会员与申请列表视图模型。
 */
@HiltViewModel
class ClubMemberApplicationListViewModel @Inject constructor(
    private val applicationDataSource: ApplicationDataSource,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * 保存当前页面状态的可变状态流。
     */
    private val _uiState = MutableStateFlow(ClubMemberApplicationListUiState())

    /**
     * 对外暴露的页面状态流。
     */
    val uiState: StateFlow<ClubMemberApplicationListUiState> = _uiState.asStateFlow()

    /**
     * 更新搜索关键字。
     * @param keyword 用户输入的搜索词。
     */
    fun updateSearchKeyword(keyword: String) {
        // Only the keyword is stored; the lists are not filtered here, so callers pass it to
        // filterApplications themselves.
        _uiState.update { current ->
            current.copy(currentSearchKeyword = keyword)
        }
    }

    /**
     * 更新当前标签页，并按需加载数据。
     * @param tab 目标标签页。
     * @param showApplicationTab 是否允许展示申请标签页。
     * @param clubServiceId 当前协会标识。
     */
    fun updateTab(
        tab: ClubMemberApplicationTab,
        showApplicationTab: Boolean,
        clubServiceId: String,
    ) {
        // The tab is recorded before the fetch so the screen switches at once and then shows that
        // list's loading flag while the request runs.
        _uiState.update { current ->
            current.copy(currentTab = tab)
        }
        fetchIfNeeded(tab = tab, showApplicationTab = showApplicationTab, clubServiceId = clubServiceId)
    }

    /**
     * 在对应标签页尚未加载时发起首次请求。
     * @param tab 需要检查是否需要加载的标签页。
     * @param showApplicationTab 是否允许带入申请标签页数据。
     * @param clubServiceId 当前协会标识。
     */
    fun fetchIfNeeded(
        tab: ClubMemberApplicationTab,
        showApplicationTab: Boolean,
        clubServiceId: String,
    ) {
        // The loaded flags become true only after a response or a failure has been stored, so a
        // tab whose request failed is not fetched again here and needs refreshLists.
        val state = _uiState.value
        when (tab) {
            ClubMemberApplicationTab.MEMBER -> {
                if (!state.memberLoaded) {
                    fetchUsers(status = tab.statusValue, clubServiceId = clubServiceId)
                }
            }

            ClubMemberApplicationTab.APPLICATION -> {
                // When showApplicationTab is false, selecting this tab loads nothing and
                // pendingLoaded stays false.
                if (showApplicationTab && !state.pendingLoaded) {
                    fetchUsers(status = tab.statusValue, clubServiceId = clubServiceId)
                }
            }
        }
    }

    /**
     * 按关键字过滤申请列表。
     * @param applications 原始申请列表。
     * @param keyword 当前搜索关键字。
     * @return 返回过滤后的申请列表。
     */
    fun filterApplications(
        applications: List<UserClubApplication>,
        keyword: String,
    ): List<UserClubApplication> {
        // Surrounding spaces are ignored, and a blank keyword returns the input list unchanged.
        // For example, "  Ab " becomes "ab" and matches a nickname "ABC" or any serialIndex
        // containing "ab".
        val normalizedKeyword = keyword.trim()
        if (normalizedKeyword.isEmpty()) {
            return applications
        }
        // Locale.ROOT keeps case folding the same whatever the device language is, for both the
        // keyword and the fields.
        val lowercaseKeyword = normalizedKeyword.lowercase(Locale.ROOT)
        return applications.filter { application ->
            val user = application.user
            user.nickname.lowercase(Locale.ROOT).contains(lowercaseKeyword) ||
                user.serialIndex.lowercase(Locale.ROOT).contains(lowercaseKeyword)
        }
    }

    /**
     * 刷新成员列表，并按需同步刷新申请列表。
     * @param clubServiceId 当前协会标识。
     * @param showApplicationTab 是否允许刷新申请列表。
     */
    fun refreshLists(
        clubServiceId: String,
        showApplicationTab: Boolean,
    ) {
        // Unlike fetchIfNeeded, this ignores the loaded flags and requests again; a list that is
        // already loading is still skipped by fetchUsers.
        fetchUsers(status = ClubMemberApplicationTab.MEMBER.statusValue, clubServiceId = clubServiceId)
        if (showApplicationTab) {
            fetchUsers(status = ClubMemberApplicationTab.APPLICATION.statusValue, clubServiceId = clubServiceId)
        }
    }

    /**
     * 踢出指定会员并在成功后刷新列表。
     * @param userId 需要移除的会员 userId。
     * @param clubServiceId 当前协会标识。
     * @param showApplicationTab 是否同时刷新申请列表。
     * @param onComplete 操作结束后的回调。
     */
    fun kickMember(
        userId: String,
        clubServiceId: String,
        showApplicationTab: Boolean,
        onComplete: () -> Unit = {},
    ) {
        // An empty id sends no request and never calls onComplete.
        if (userId.isEmpty()) {
            return
        }
        viewModelScope.launch {
            val result = applicationDataSource.exitClub(
                ExitClubReq(action = "kick", userId = userId),
            )
            // onComplete runs on both paths after the toast, so callers can close their UI either
            // way. On success the lists are reloaded with the same showApplicationTab rule as
            // refreshLists.
            result.fold(
                onSuccess = {
                    refreshLists(clubServiceId = clubServiceId, showApplicationTab = showApplicationTab)
                    context.showToast(context.getString(R.string.club_member_remove_success))
                    onComplete()
                },
                onFailure = { throwable ->
                    Log.e(TAG, "kickMember failed: ${throwable.message}")
                    context.showToast(context.getString(R.string.club_member_remove_failed))
                    onComplete()
                },
            )
        }
    }

    /**
     * 拉取指定标签页对应的申请列表。
     * @param status 标签页对应的状态值。
     * @param clubServiceId 当前协会标识。
     */
    private fun fetchUsers(status: String, clubServiceId: String) {
        // Any status other than the member tab's value is stored in the pending slots.
        val isMember = status == ClubMemberApplicationTab.MEMBER.statusValue
        val currentState = _uiState.value
        // Prevents overlapping requests for the same list; the other list may still load at the
        // same time.
        if ((isMember && currentState.memberLoading) || (!isMember && currentState.pendingLoading)) {
            return
        }
        _uiState.update { current ->
            if (isMember) {
                current.copy(memberLoading = true)
            } else {
                current.copy(pendingLoading = true)
            }
        }
        viewModelScope.launch {
            val requestResult = applicationDataSource.queryUserClubApplicationList(
                clubServiceId = clubServiceId,
                status = status,
            )
            // A failed request is logged and stored as an empty list, so the loading flag is still
            // cleared and the list is marked loaded.
            val applications = requestResult.getOrElse { throwable ->
                Log.e(TAG, throwable.message, throwable)
                emptyList()
            }
            val displayApplications = if (isMember) {
                // Only the member list is deduplicated; pending applications are shown as
                // returned.
                deduplicatedApprovedApplications(applications)
            } else {
                applications
            }
            _uiState.update { current ->
                if (isMember) {
                    current.copy(
                        memberApplications = displayApplications,
                        memberLoading = false,
                        memberLoaded = true,
                    )
                } else {
                    current.copy(
                        pendingApplications = displayApplications,
                        pendingLoading = false,
                        pendingLoaded = true,
                    )
                }
            }
        }
    }

    /**
     * 以 `userId`（为空时使用申请 id）为唯一键去重。
     * @param applications 后端返回的原始已通过列表。
     * @return 返回按用户维度去重后的列表。
     */
    private fun deduplicatedApprovedApplications(
        applications: List<UserClubApplication>,
    ): List<UserClubApplication> {
        // Set.add returns false for a key already seen, so filter keeps the first application per
        // key in the original order. For example, keys a, b, a keep the first a and b. An empty
        // user id falls back to the application id.
        val seenUserIds = mutableSetOf<String>()
        return applications.filter { application ->
            val userId = application.user.id.ifEmpty { application.id }
            seenUserIds.add(userId)
        }
    }
}
