/*
 * Keeps the privacy switches in step with the signed-in user's stored settings. Each toggle flips
 * its own flag at once so the screen reacts. A coroutine then sends the whole updated setting
 * object to the server. On success the new user is stored in AccountUtil and in the user flow; on
 * failure the flag is reset from that user. One mutex runs these requests one at a time, so each
 * request is built from the user that the one before left behind.
 */
package com.tordenix.netcasttennis.activities.settings.privacy

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class PrivacySettingViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Seeded once from AccountUtil when the model is created and replaced only after a successful
     * server update, so it holds the last confirmed settings.
     */
    private val _user = MutableStateFlow(AccountUtil.getUser())
    /**
     * Both update methods share this lock so that two quick toggles cannot copy the same old
     * settings. For example, if self content is set to false and then teammate preference to true,
     * the second request is built only after the first finishes, so it carries both changes.
     */
    private val settingUpdateMutex = Mutex()
    val user: StateFlow<User> = _user.asStateFlow()
    private val _isShowSelfContent =
        MutableStateFlow(_user.value.userSetting.isShowSelfContent)
    val isShowSelfContent: StateFlow<Boolean> = _isShowSelfContent.asStateFlow()
    private val _isShowTeammatePreference =
        MutableStateFlow(_user.value.userSetting.isShowTeammatePreference)
    val isShowTeammatePreference: StateFlow<Boolean> = _isShowTeammatePreference.asStateFlow()
    fun updateShowSelfContentSetting(newValue: Boolean) {
        // Set before the request so the switch moves at once; the onFailure branch undoes it.
        _isShowSelfContent.value = newValue
        viewModelScope.launch {
          settingUpdateMutex.withLock {
            val newUserSetting =
                _user.value.userSetting.copy(isShowSelfContent = newValue)
            userDataSource.updateUserSetting(UpdateUserSettingReq(newUserSetting))
                .onSuccess {
                    val newUser = _user.value.copy(userSetting = newUserSetting)
                    // Saved before the flow is updated, so anything reading AccountUtil afterwards
                    // sees the new settings.
                    AccountUtil.saveUser(newUser)
                    _user.value = newUser
                }.onFailure {
                    _isShowSelfContent.value =
                        _user.value.userSetting.isShowSelfContent // 恢复原值
                    showToast(context, context.getString(R.string.common_update_failed_retry))
                    Log.e("Setting", "展示历史发布设置更新失败：${it.message}")
                }
          }
        }
    }

    fun updateShowTeammatePreferenceSetting(newValue: Boolean) {
        // Same pattern as the self-content toggle, applied to the teammate-preference flag under
        // the same lock.
        _isShowTeammatePreference.value = newValue
        viewModelScope.launch {
          settingUpdateMutex.withLock {
            val newUserSetting =
                _user.value.userSetting.copy(isShowTeammatePreference = newValue)
            userDataSource.updateUserSetting(UpdateUserSettingReq(newUserSetting))
                .onSuccess {
                    val newUser = _user.value.copy(userSetting = newUserSetting)
                    AccountUtil.saveUser(newUser)
                    _user.value = newUser
                }.onFailure {
                    // The flag is reset from the confirmed user rather than from newValue, so an
                    // earlier successful change is kept.
                    _isShowTeammatePreference.value =
                        _user.value.userSetting.isShowTeammatePreference // 恢复原值
                    showToast(context, context.getString(R.string.common_update_failed_retry))
                    Log.e("Setting", "显示约球偏好设置更新失败：${it.message}")
                }
          }
        }
    }
}
