/*
 * Holds the two notice switches and applies them optimistically: each toggle sets its flag flow at
 * once, then sends the whole user setting to the server under a shared mutex. The stored account
 * and the user flow are replaced only on success. On failure the flag is reset from the last
 * confirmed user, a toast is shown and the error is logged.
 */
package com.tordenix.netcasttennis.activities.settings.notice

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NoticeSettingViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {
    
    /**
     * Starts from the locally stored account and changes only after a server update succeeds, so
     * it holds the last confirmed settings that every request copies from.
     */
    private val _user = MutableStateFlow(AccountUtil.getUser())
    val user = _user.asStateFlow()

    /**
     * Serialises both update methods, so each request is built only after the previous one has
     * settled; otherwise two quick toggles could each copy the old setting, and the later response
     * would undo the other change.
     */
    private val updateLock = Mutex()

    /**
     * Seeded once from the stored user; while a request is pending it runs ahead of the confirmed
     * value.
     */
    private val _isSystemNoticeAvailable = MutableStateFlow(_user.value.userSetting.isSystemNoticeAvailable)
    val isSystemNoticeAvailable = _isSystemNoticeAvailable.asStateFlow()

    private val _isUserMessageNoticeAvailable = MutableStateFlow(_user.value.userSetting.isUserMessageNoticeAvailable)
    val isUserMessageNoticeAvailable = _isUserMessageNoticeAvailable.asStateFlow()

    fun updateSystemNoticeSetting(newValue: Boolean) {
        _isSystemNoticeAvailable.value = newValue
        
        viewModelScope.launch { updateLock.withLock {
            // Example: confirmed system true and message true; turning system off sends system
            // false with message still true.
            val updatedSetting = _user.value.userSetting.copy(isSystemNoticeAvailable = newValue)
            userDataSource.updateUserSetting(UpdateUserSettingReq(updatedSetting))
                .onSuccess {
                    val updatedUser = _user.value.copy(userSetting = updatedSetting)
                    AccountUtil.saveUser(updatedUser)
                    _user.value = updatedUser
                }
                .onFailure { error ->
                    // Revert on failure
                    _isSystemNoticeAvailable.value = _user.value.userSetting.isSystemNoticeAvailable
                    showToast(context, context.getString(R.string.common_update_failed_retry))
                    Log.e("Setting", "系统通知设置更新失败：${error.message}")
                }
        } }
    }

    fun updateUserMessageNoticeSetting(newValue: Boolean) {
        _isUserMessageNoticeAvailable.value = newValue
        
        viewModelScope.launch { updateLock.withLock {
            val updatedSetting = _user.value.userSetting.copy(isUserMessageNoticeAvailable = newValue)
            userDataSource.updateUserSetting(UpdateUserSettingReq(updatedSetting))
                .onSuccess {
                    val updatedUser = _user.value.copy(userSetting = updatedSetting)
                    AccountUtil.saveUser(updatedUser)
                    _user.value = updatedUser
                    Log.d("Setting", "私信通知设置更新成功")
                }
                .onFailure { error ->
                    // Revert on failure
                    _isUserMessageNoticeAvailable.value = _user.value.userSetting.isUserMessageNoticeAvailable
                    showToast(context, context.getString(R.string.common_update_failed_retry))
                    Log.e("Setting", "私信通知设置更新失败：${error.message}")
                }
        } }
    }

}
