/*
 * Handles a failed code send with the same steps as ResendCodeFailureBlock: clears the sending
 * flag and shows the given failure message as a toast.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.components.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendCodeFailureBlock(
    private val scope: CoroutineScope,
    private val context: Context,
    private val sendCodeFailed: String,
    private val isSendingCode: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // The work runs in the given scope; invoke does not wait for it.
        scope.launch {
            isSendingCode.value = false
            showToast(context, sendCodeFailed)
        }
    }
}
