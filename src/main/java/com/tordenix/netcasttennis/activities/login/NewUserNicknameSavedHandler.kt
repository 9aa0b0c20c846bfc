/*
 * A suspend callback for a saved new-user nickname: it writes the returned user into the user
 * state, copies that user's nickname into the text state, then clears saving and marks the
 * nickname saved.
 */
package com.tordenix.netcasttennis.activities.login

import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.core.model.user.User

/**
 * 新用户昵称保存完成后的状态回写处理器。
 */
internal class NewUserNicknameSavedHandler(
    private val userState: MutableState<User>,
    private val nicknameState: MutableState<String>,
    private val isSavingState: MutableState<Boolean>,
    private val isSavedState: MutableState<Boolean>,
) : suspend (User) -> Unit {
    override suspend fun invoke(user: User) {
        userState.value = user
        nicknameState.value = user.nickname
        isSavingState.value = false
        isSavedState.value = true
    }
}
