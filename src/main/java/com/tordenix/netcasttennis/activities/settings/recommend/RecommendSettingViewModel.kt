/*
 * Toggles the user's personal-recommendation setting for a settings screen and keeps it in sync
 * with the server and the stored account. The switch state flips at once, a coroutine sends the
 * updated setting, and only on success is the user saved through AccountUtil and republished; on
 * failure the switch returns to the stored value.
 */
package com.tordenix.netcasttennis.activities.settings.recommend

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RecommendSettingViewModel @Inject constructor(
  private val userDataSource: UserDataSource,
) : ViewModel() {
  /**
   * Seeded once from AccountUtil.user when the view model is created; later it changes only after
   * a successful update.
   */
  private val _user = MutableStateFlow(AccountUtil.user)
  val user = _user.asStateFlow()
  private val _isPersonalRecommendAvailable =
    MutableStateFlow(_user.value.userSetting.isPersonalRecommendAvailable)
  val isPersonalRecommendAvailable = _isPersonalRecommendAvailable.asStateFlow()

  fun updatePersonalRecommendSetting(newValue: Boolean) {
    // Set before the request so the switch responds immediately, without waiting for the server.
    _isPersonalRecommendAvailable.value = newValue
    viewModelScope.launch {
      // Built from the last confirmed user, so only this one flag differs from what is stored.
      val newSetting =
        _user.value.userSetting.copy(isPersonalRecommendAvailable = newValue)
      val result = userDataSource.updateUserSetting(UpdateUserSettingReq(newSetting))
      // On failure _user still holds the last saved setting, which is why the rollback reads from
      // it.
      result.fold(
        onSuccess = {
          val newUser = _user.value.copy(userSetting = newSetting)
          AccountUtil.saveUser(newUser)
          _user.value = newUser
        },
        onFailure = { exception ->
          // Roll the switch back to the stored setting
          _isPersonalRecommendAvailable.value = _user.value
            .userSetting.isPersonalRecommendAvailable
          Log.e("Setting", "个性化推荐设置更新失败：${exception.message}")
        })
    }
  }

}
