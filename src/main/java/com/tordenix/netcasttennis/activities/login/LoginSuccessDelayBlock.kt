/*
 * After a successful login, starts the main activity, waits one second, clears the entered code
 * and resend cooldown, then calls the given callback.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import kotlinx.coroutines.delay

internal class LoginSuccessDelayBlock(
    private val context: Context,
    private val onLoginSuccess: () -> Unit,
    private val codeNumber: MutableState<String>,
    private val codeSentButtonColdTime: MutableIntState
) {
    suspend operator fun invoke() {
        // Open the main screen, then reset the code form after a short pause
        launchMainActivity(context)
        delay(1000)
        codeNumber.value = ""
        codeSentButtonColdTime.intValue = 0
        // Runs last, so the callback sees an empty code and a zero cooldown.
        onLoginSuccess()
    }
}
