/*
 * Runs the login screen's network steps: it sends a verification code, logs in by phone or email
 * with that code and sets a new user's first nickname. Each public method launches a coroutine in
 * viewModelScope, runs the request on Dispatchers.IO and then calls the caller's callbacks back on
 * the scope's dispatcher. Successful logins and nickname updates store their results through
 * AccountUtil before the success callback runs. Only the two login calls share the isLoggingIn
 * guard, so at most one login runs at a time.
 */
package com.tordenix.netcasttennis.activities.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.login.ValidationIdentityType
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

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginDataSource: LoginDataSource,
    private val userDataSource: UserDataSource
) : ViewModel() {

    // True while a login request is running.
    private val _isLoggingIn = MutableStateFlow(false)
    /**
     * Set to true before the login coroutine starts and reset in its finally block, so it drops
     * back to false even if a callback throws or the coroutine is cancelled.
     */
    val isLoggingIn: StateFlow<Boolean> = _isLoggingIn.asStateFlow()

    fun sendCode(
        identity: String,
        identityType: Int = ValidationIdentityType.PHONE,
        onSuccess: suspend () -> Unit,
        onError: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Exceptions thrown by the request become a failed result.
            val result = withContext(Dispatchers.IO) {
                // The request already returns a Result, so runCatching produces a nested Result.
                // getOrElse unwraps the inner one and turns a thrown exception into a failure.
                runCatching { loginDataSource.sendCode(identity, identityType) }
                    .getOrElse { Result.failure(it) }
            }
            // These callbacks run after withContext returns, so they leave the IO dispatcher
            // before touching the UI.
            result.onSuccess {
                Log.d("Login", "send code success")
                onSuccess.invoke()
            }.onFailure { e ->
                Log.e("Login", "send code fail: ${e.message}")
                onError.invoke()
            }
        }
    }

    fun loginByPhoneAndCode(
        phone: String,
        code: String,
        onSuccess: suspend (UserLoginData) -> Unit,
        onError: suspend () -> Unit
    ) {
        // Both login variants differ only in the request lambda. The guard, the storage and the
        // callbacks all live in loginWithResult.
        loginWithResult({ loginDataSource.loginByPhoneAndCode(phone, code) }, onSuccess, onError)
    }

    fun loginByEmailAndCode(
        email: String,
        code: String,
        onSuccess: suspend (UserLoginData) -> Unit,
        onError: suspend () -> Unit
    ) {
        loginWithResult({ loginDataSource.loginByEmailAndCode(email, code) }, onSuccess, onError)
    }

    private fun loginWithResult(
        request: suspend () -> Result<UserLoginData>,
        success: suspend (UserLoginData) -> Unit,
        fail: suspend () -> Unit
    ) {
        // Already logging in — ignore duplicate call.
        if (!_isLoggingIn.compareAndSet(expect = false, update = true)) return
        // The compareAndSet above runs on the caller's thread before launch. A second tap that
        // comes before this coroutine starts is therefore already rejected.
        viewModelScope.launch {
            try {
                // Exceptions thrown by the request become a failed result.
                val result = withContext(Dispatchers.IO) {
                    runCatching { request() }
                        .getOrElse { Result.failure(it) }
                }
                result.onSuccess { data ->
                    Log.d("Login", "login success, isNewUser=${data.isNewUser}")
                    // The token and user are stored before success runs, so the callback can read
                    // the saved account.
                    AccountUtil.saveToken(data.token)
                    AccountUtil.saveUser(data.user)
                    success.invoke(data)
                }.onFailure { e ->
                    Log.e("Login", "login fail: ${e.message}")
                    fail.invoke()
                }
            } finally {
                // The callbacks are suspend calls awaited inside the try, so the flag stays true
                // until they finish.
                _isLoggingIn.value = false
            }
        }
    }

    fun updateNickname(
        createdUser: User,
        nickname: String,
        onSuccess: suspend (User) -> Unit,
        onError: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // The request keeps the user's other fields and replaces only the nickname with its
            // normalized form.
            val req = createdUser.toUpdateUserInfoReq().copy(
                nickname = NicknameValidation.normalized(nickname)
            )
            val result = withContext(Dispatchers.IO) {
                // Failures reach onError only as a failed Result returned by this call.
                userDataSource.updateUserInfo(req)
            }
            result.onSuccess { updated ->
                AccountUtil.saveUser(updated)
                onSuccess.invoke(updated)
            }.onFailure { e ->
                Log.e("Login", "update nickname fail: ${e.message}")
                onError.invoke()
            }
        }
    }

    /**
     * Saves the new user's first nickname, reporting loading while the request runs, then
     * continues on success. A failure passes no message, so the caller shows its own text.
     */
    fun updateNicknameAndContinue(
        nickname: String,
        storedUser: User,
        onLoading: (Boolean) -> Unit,
        onError: (String?) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Loading is reported before the coroutine launches. Both outcomes clear it before the
        // next callback runs.
        onLoading(true)
        updateNickname(
            createdUser = storedUser,
            nickname = nickname,
            onSuccess = {
                onLoading(false)
                onSuccess()
            },
            onError = {
                onLoading(false)
                onError(null)
            }
        )
    }
}
