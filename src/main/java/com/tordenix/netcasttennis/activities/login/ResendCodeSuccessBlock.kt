/*
 * Handles a successful code resend: sets the resend button cooldown to 60, clears the sending flag
 * and moves focus to the code field.
 */
package com.tordenix.netcasttennis.activities.login

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResendCodeSuccessBlock(
    private val scope: CoroutineScope,
    private val codeFocus: FocusRequester,
    private val codeSentButtonColdTime: MutableIntState,
    private val isSendingCode: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Launched into the given scope, so invoke returns before these updates run.
        scope.launch {
            codeSentButtonColdTime.intValue = 60
            isSendingCode.value = false
            codeFocus.requestFocus()
        }
    }
}
