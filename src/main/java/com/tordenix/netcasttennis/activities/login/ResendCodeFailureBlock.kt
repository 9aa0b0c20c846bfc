/*
 * Handles a failed code resend: clears the sending flag so sending can be tried again, and shows
 * the given failure message as a toast.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.components.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResendCodeFailureBlock(
    private val scope: CoroutineScope,
    private val context: Context,
    private val sendCodeFailed: String,
    private val isSendingCode: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Launches into the given scope and returns at once, without waiting for these steps.
        scope.launch {
            isSendingCode.value = false
            showToast(context, sendCodeFailed)
        }
    }
}
