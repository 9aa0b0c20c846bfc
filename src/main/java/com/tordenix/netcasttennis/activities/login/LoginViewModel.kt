package com.tordenix.netcasttennis.activities.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.NicknameValidation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives code sending, phone or email login and the first nickname update, reporting results
 * through suspend callbacks.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginDataSource: LoginDataSource,
    private val userDataSource: UserDataSource
) : ViewModel() {

    // True while a login request is running.
    private val _isLoggingIn = MutableStateFlow(false)
    val isLoggingIn: StateFlow<Boolean> = _isLoggingIn.asStateFlow()

    fun sendCode(
        identity: String,
        identityType: Int = 0,
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Exceptions thrown by the request become a failed result.
            val result = withContext(Dispatchers.IO) {
                runCatching { loginDataSource.sendCode(identity, identityType) }
                    .getOrElse { Result.failure(it) }
            }
            // Callbacks run back on the viewModelScope dispatcher (main) after the IO work, so
            // they may touch UI.
            result.onSuccess {
                Log.d("Login", "send code success")
                success.invoke()
            }.onFailure { e ->
                Log.e("Login", "send code fail: ${e.message}")
                fail.invoke()
            }
        }
    }

    fun loginByPhoneAndCode(
        phoneNumber: String,
        code: String,
        success: suspend (UserLoginData) -> Unit,
        fail: suspend () -> Unit
    ) {
        loginWithResult({ loginDataSource.loginByPhoneAndCode(phoneNumber, code) }, success, fail)
    }

    fun loginByEmailAndCode(
        email: String,
        code: String,
        success: suspend (UserLoginData) -> Unit,
        fail: suspend () -> Unit
    ) {
        loginWithResult({ loginDataSource.loginByEmailAndCode(email, code) }, success, fail)
    }

    /**
     * Phone and email login share one in-flight flag, so only one login of either kind runs at a
     * time; a call made meanwhile is dropped without calling success or fail.
     */
    private fun loginWithResult(
        request: suspend () -> Result<UserLoginData>,
        success: suspend (UserLoginData) -> Unit,
        fail: suspend () -> Unit
    ) {
        // Already logging in — ignore duplicate call.
        if (!_isLoggingIn.compareAndSet(expect = false, update = true)) return
        viewModelScope.launch {
            try {
                // Exceptions thrown by the request become a failed result.
                val result = withContext(Dispatchers.IO) {
                    runCatching { request() }
                        .getOrElse { Result.failure(it) }
                }
                result.onSuccess { data ->
                    Log.d("Login", "login success, isNewUser=${data.isNewUser}")
                    // Token and user are stored before success runs, so the callback already sees
                    // the logged-in account.
                    AccountUtil.saveToken(data.token)
                    AccountUtil.saveUser(data.user)
                    success.invoke(data)
                }.onFailure { e ->
                    Log.e("Login", "login fail: ${e.message}")
                    fail.invoke()
                }
            } finally {
                // Runs even when the coroutine is cancelled or a callback throws; otherwise the
                // flag would stay true and every later login would be ignored.
                _isLoggingIn.value = false
            }
        }
    }

    fun updateNickname(
        user: User,
        nickname: String,
        success: suspend (User) -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Other fields keep the user's current values; only the nickname changes, normalized
            // first.
            val req = user.toUpdateUserInfoReq().copy(
                nickname = NicknameValidation.normalized(nickname)
            )
            val result = withContext(Dispatchers.IO) {
                userDataSource.updateUserInfo(req)
            }
            result.onSuccess { updated ->
                AccountUtil.saveUser(updated)
                success.invoke(updated)
            }.onFailure { e ->
                Log.e("Login", "update nickname fail: ${e.message}")
                fail.invoke()
            }
        }
    }
}
