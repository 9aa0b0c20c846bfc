/*
 * Holds the account-management screen's user and runs its three server calls in viewModelScope, so
 * pending calls are cancelled when the view model is cleared. The user flow starts from
 * AccountUtil's stored copy. refreshUserInfo overwrites both the flow and the stored copy with the
 * server result, and bindWechat calls it after a successful bind so the screen shows the new
 * binding. Outcomes are reported through toasts on the application context and through log lines.
 */
package com.tordenix.netcasttennis.activities.settings.account

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.WechatBindReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountManagementViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    @param:ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Starts from the locally saved user (an empty user when none is saved). refreshUserInfo
     * replaces it with the server copy.
     */
    private val _user = MutableStateFlow(AccountUtil.getUser())
    /**
     * A read-only view of _user, so only this class can replace the user.
     */
    val user: StateFlow<User> = _user.asStateFlow()

    fun refreshUserInfo() {
        viewModelScope.launch {
            // On failure the flow and the stored user both keep their previous values.
            userDataSource.queryUserInfo("0").onSuccess {
                _user.value = it
                AccountUtil.saveUser(it)
                Log.d("AccountManagement", "用户信息刷新成功")
            }.onFailure {
                Log.e("AccountManagement", "用户信息刷新失败：${it.message}")
            }
        }
    }

    fun deleteAccount(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // On success, AccountUtil.accountLogout runs before the toast and before onSuccess, so
            // the caller's callback sees the account already logged out. On failure onSuccess is
            // never called.
            userDataSource.deleteAccount().onSuccess {
                AccountUtil.accountLogout()
                showToast(context, context.getString(R.string.settings_delete_account_success))
                Log.d("AccountManagement", "账号注销成功")
                onSuccess()
            }.onFailure {
                showToast(context, context.getString(R.string.settings_delete_account_failure_retry))
                Log.e("AccountManagement", "账号注销失败：${it.message}")
            }
        }
    }

    fun bindWechat(code: String) {
        viewModelScope.launch {
            userDataSource.wechatBind(
                WechatBindReq(code),
            ).onSuccess {
                // refreshUserInfo starts its own coroutine, so the success toast can appear before
                // the refreshed user reaches the flow.
                refreshUserInfo()
                Log.d("AccountManagement", "微信绑定成功")
                showToast(context, context.getString(R.string.settings_wechat_bind_success))
            }.onFailure {
                showToast(context, context.getString(R.string.settings_wechat_bind_failure))
                Log.e("AccountManagement", "微信绑定失败：${it.message}")
            }
        }
    }
}
