/*
 * A suspend callback for a failed new-user nickname save: it clears the saving flag first, then
 * shows failureText as a toast through the given context.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.components.utils.showToast

/**
 * 新用户昵称保存失败的状态与提示处理器：恢复按钮状态并展示失败提示。
 */
internal class NewUserNicknameFailedHandler(
    private val context: Context,
    private val failureText: String,
    private val isSavingState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        isSavingState.value = false
        context.showToast(failureText)
    }
}
