/*
 * Holds the signed-in user as a StateFlow and sends single-field profile edits to the server. Each
 * public update method passes a copy step to updateField, which builds a request from the current
 * user, applies that change and calls UserDataSource. On success it saves the returned user
 * through AccountUtil, publishes it and reports it to the callback; on failure only the callback
 * hears of it. The updating flow is true while a request is in flight.
 */
package com.tordenix.netcasttennis.activities.userinfoeditor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserInfoReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.NicknameValidation
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserInfoEditorViewModel @Inject constructor(
    private val userDataSource: UserDataSource
) : ViewModel() {
    /**
     * The user is taken from AccountUtil when the view model is created, and refreshUser re-reads
     * it there.
     */
    private val _user = MutableStateFlow(AccountUtil.getUser())
    val user: StateFlow<User> = _user.asStateFlow()

    private val _updating = MutableStateFlow(false)
    val updating: StateFlow<Boolean> = _updating.asStateFlow()

    fun refreshUser() {
        _user.value = AccountUtil.getUser()
    }

    fun updateNickname(
        nickname: String,
        onResult: (Result<User>) -> Unit
    ) {
        // The nickname is normalized through NicknameValidation before it is sent, whereas the
        // other fields are sent as given.
        updateField(
            transform = { it.copy(nickname = NicknameValidation.normalized(nickname)) },
            onResult = onResult
        )
    }

    fun updateSignature(
        signature: String,
        onResult: (Result<User>) -> Unit
    ) {
        updateField(
            transform = { it.copy(signature = signature) },
            onResult = onResult
        )
    }

    fun updateGender(
        gender: Int,
        onResult: (Result<User>) -> Unit
    ) {
        updateField(
            transform = { it.copy(gender = gender) },
            onResult = onResult
        )
    }

    fun updateCity(
        city: String,
        onResult: (Result<User>) -> Unit
    ) {
        updateField(
            transform = { it.copy(city = city) },
            onResult = onResult
        )
    }

    fun updateAvatar(
        avatar: String,
        onResult: (Result<User>) -> Unit
    ) {
        updateField(
            transform = { it.copy(avatar = avatar) },
            onResult = onResult
        )
    }

    fun updatePhotos(
        photos: List<String>,
        onResult: (Result<User>) -> Unit
    ) {
        updateField(
            transform = { it.copy(photos = photos) },
            onResult = onResult
        )
    }

    /**
     * Each call launches its own coroutine, and the request is built from whatever _user holds
     * when that coroutine runs, so a change still in flight from an earlier call is not included.
     */
    private fun updateField(
        transform: (UpdateUserInfoReq) -> UpdateUserInfoReq,
        onResult: (Result<User>) -> Unit,
        ioDispatcher: CoroutineContext = EmptyCoroutineContext
    ) {
        viewModelScope.launch {
            _updating.value = true
            val request = transform(_user.value.toUpdateUserInfoReq())

            // Without an explicit context the request runs in the launching coroutine's context
            val result = if (ioDispatcher == EmptyCoroutineContext) {
                userDataSource.updateUserInfo(request)
            } else {
                withContext(ioDispatcher) {
                    userDataSource.updateUserInfo(request)
                }
            }

            // The flag is cleared before the result is examined, so it resets after both success
            // and failure.
            _updating.value = false

            // The server's returned user is saved before it is published, so AccountUtil and the
            // flow agree by the time onResult runs; on failure _user keeps its previous value.
            result.onSuccess { updated ->
                AccountUtil.saveUser(updated)
                _user.value = updated
                onResult(Result.success(updated))
            }.onFailure { throwable ->
                onResult(Result.failure(throwable))
            }
        }
    }

    /**
     * The service row shows for every identity other than NORMAL.
     */
    fun showEditServiceRow(): Boolean {
        return _user.value.identity != UserIdentityType.NORMAL
    }

}
