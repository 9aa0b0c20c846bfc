package com.tordenix.netcasttennis.activities.login

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.core.model.user.User

// This file shows part of the login screen's top-level declarations: the colour constants
// and the small state readers, writers and click-handler helpers used by the login and
// new-user nickname overlay.

private fun readNewUser(state: MutableState<User?>): User? = state.value

private fun readNickname(state: MutableState<String>): String = state.value

private fun readOverlayFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun setSubmitting(state: MutableState<Boolean>, submitting: Boolean) {
    state.value = submitting
}

private fun readLocked(state: MutableState<Boolean>): Boolean = state.value

/**
 * Also sets isLocked, not only the overlay flag.
 */
internal fun setOverlayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Saves the nickname for the newly created user. isSubmitting is true only while the request is
 * pending, and isLocked is set only after it succeeds.
 */
private fun newUserNicknameSubmit(
    onComplete: () -> Unit,
    focusManager: FocusManager,
    loginViewModel: LoginViewModel,
    isLocked: MutableState<Boolean>,
    isSubmitting: MutableState<Boolean>,
    newUser: MutableState<User?>,
    nickname: MutableState<String>,
    context: Context,
    failedPrefix: String
) {
    // Once the nickname has been saved, a further click just closes the overlay.
    if (readLocked(isLocked)) {
        onComplete()
        return
    }

    // Set before the request because both callbacks reset it. On error only failedPrefix is shown
    // and isLocked stays false, so the next click retries.
    setSubmitting(isSubmitting, true)
    focusManager.clearFocus()
    // On success, the returned user replaces newUser before the lock is set.
    loginViewModel.updateNickname(
        createdUser = readNewUser(newUser),
        nickname = readNickname(nickname),
        onSuccess = { updatedUser ->
            setNewUser(newUser, updatedUser)
            setSubmitting(isSubmitting, false)
            setOverlayFlag(isLocked, true)
        },
        onError = {
            Toast.makeText(context, failedPrefix, Toast.LENGTH_SHORT).show()
            setSubmitting(isSubmitting, false)
        }
    )
}

private fun setPageState(state: MutableState<LoginPageState>, value: LoginPageState) {
    state.value = value
}

private fun setPhone(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setCode(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setCountdown(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setLoginUser(state: MutableState<User?>, value: User?) {
    state.value = value
}

/**
 * Takes read-only State, so agreement can be read here but not changed.
 */
private fun readAgreed(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

val Purple = Color(0xFF8148DE)

val DisabledGray = Color(0xFFA8A8A8)

val ButtonPurple = Color(0xFF7147E8)

internal fun setNewUser(state: MutableState<User?>, value: User?) {
    state.value = value
}

internal fun setNickname(state: MutableState<String>, value: String) {
    state.value = value
}
