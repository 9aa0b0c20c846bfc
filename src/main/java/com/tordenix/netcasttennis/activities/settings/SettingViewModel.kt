/*
 * Holds the settings screen's user state and actions. The user starts as AccountUtil's cached
 * value and is replaced by a network fetch started in init, which saves the result back to
 * AccountUtil, and by syncUserFromLocal. Logout and the club-application lookup run in
 * viewModelScope and report through callbacks instead of state, so the composable decides the
 * navigation.
 */
package com.tordenix.netcasttennis.activities.settings

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 设置页 UseCase 状态容器。
 *
 * 负责：
 * - 用户资料刷新（网络拉取 + `AccountUtil` 缓存同步）
 * - 退出登录（清除本地会话 + 副作用回调交给 Composable 层）
 * - 从 `AccountUtil` 重新加载用户
 * - 俱乐部会员申请按钮：通过 `ApplicationDataSource` 查询申请列表并跳转
 *
 * @param userDataSource 用户数据源
 * @param applicationDataSource 申请数据源
 */
@HiltViewModel
class SettingViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val applicationDataSource: ApplicationDataSource,
) : ViewModel() {

    /** 当前用户（由 `AccountUtil` 初始化，并可通过 `refreshUserInfo` 更新）。 */
    private val _user = MutableStateFlow(AccountUtil.getUser())
    /**
     * This is a read-only view. Only this class writes _user.
     */
    val user: StateFlow<User> = _user.asStateFlow()

    /** 是否降级展示会员页（配置驱动）。 */
    val downgrade: Boolean = SystemUtil.appConfig.uiConfig.downgradeMembershipPage

    /** 查询「我的俱乐部申请」进行中，防重入。 */
    private var isLoadingClubApplication = false

    /**
     * Runs once per view model instance. On failure the user stays at the cached value.
     */
    init {
        refreshUserInfo()
    }

    /** 刷新用户信息：拉取最新资料并写回 `AccountUtil` 缓存。 */
    private fun refreshUserInfo() {
        viewModelScope.launch {
            // Failures returned in the Result and exceptions thrown by the call are both only
            // logged.
            try {
                userDataSource.queryUserInfo("0")
                    .onSuccess { newUser ->
                        _user.value = newUser
                        AccountUtil.saveUser(newUser)
                    }
                    .onFailure { throwable ->
                        Log.e("Setting", "用户信息刷新失败: ${throwable.message}")
                    }
            } catch (throwable: Exception) {
                Log.e("Setting", "用户信息刷新失败: ${throwable.message}")
            }
        }
    }

    /**
     * 退出登录并清除本地会话，等待 1 秒后回调。
     *
     * @param onSuccess 清理成功后的回调
     */
    fun logout(onSuccess: () -> Unit) {
        // If accountLogout throws, onSuccess is skipped. A cancellation during the one-second
        // delay is an Exception too, so it is caught and logged and the callback also never runs.
        viewModelScope.launch {
            try {
                AccountUtil.accountLogout()
                delay(1000)
                onSuccess()
            } catch (throwable: Exception) {
                Log.e("Setting", "退出账号失败：${throwable.message}")
            }
        }
        // 注意：不在这里主动 finish 或跳转，交给调用方在回调中完成。
    }

    /**
     * 从 `AccountUtil` 重新加载当前用户。
     */
    fun syncUserFromLocal() {
        // Overwrites the state with whatever AccountUtil holds now, which includes a user saved
        // there by refreshUserInfo.
        _user.value = AccountUtil.getUser()
    }

    /**
     * 处理“我的俱乐部申请”按钮点击。
     *
     * - 当前无申请时弹出提示
     * - 命中第一条待审核申请时，回传该申请关联的俱乐部 ID，由页面层跳转俱乐部详情
     */
    fun openMyClubApplication(context: Context, onOpenClub: (String) -> Unit) {
        // Ignores taps while a query is in flight. The flag is set before launch and cleared in
        // both the success and failure branches.
        if (isLoadingClubApplication) return

        val currentUser = _user.value
        // With no user id, the toast is shown without any query, and the loading flag stays false.
        if (currentUser.id.isEmpty()) {
            showToast(context, context.getString(R.string.settings_no_club_application))
            return
        }

        isLoadingClubApplication = true
        viewModelScope.launch {
            // Asks only for PENDING applications. The first element of the returned list is used,
            // in whatever order the data source returns them.
            applicationDataSource.queryUserClubApplicationList(
                userId = currentUser.id,
                status = ClubApplicationStatus.PENDING.value,
            ).onSuccess { applications ->
                isLoadingClubApplication = false
                val latestApplication = applications.firstOrNull()
                if (latestApplication == null) {
                    showToast(context, context.getString(R.string.settings_no_club_application))
                    return@onSuccess
                }

                // Falls back to the nested club user's id. For example, clubUserId "" with
                // clubUser.id "c1" gives "c1"; if both are empty, the no-application toast is
                // shown.
                val clubId = latestApplication.clubUserId
                    .ifEmpty { latestApplication.clubUser.id }
                if (clubId.isEmpty()) {
                    showToast(context, context.getString(R.string.settings_no_club_application))
                    return@onSuccess
                }

                onOpenClub(clubId)
            }.onFailure { throwable ->
                isLoadingClubApplication = false
                // Shows the failure's message when it is non-blank, otherwise the default
                // no-application string.
                showToast(
                    context,
                    throwable.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.settings_no_club_application),
                )
                Log.e("Setting", "查询俱乐部申请失败: ${throwable.message}")
            }
        }
    }
}
