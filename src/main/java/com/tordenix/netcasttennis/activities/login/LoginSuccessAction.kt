package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.core.model.user.UserLoginData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginSuccessAction(
	private val scope: CoroutineScope,
	private val context: Context,
	private val onLoginSuccess: () -> Unit,
	private val codeNumber: MutableState<String>,
	private val codeSentButtonColdTime: MutableIntState
) {
	/**
	 * Launches on the held scope and returns at once, so the caller never waits for
	 * LoginSuccessDelayBlock to finish.
	 */
	suspend operator fun invoke(data: UserLoginData) {
		scope.launch { LoginSuccessDelayBlock(context, onLoginSuccess, codeNumber, codeSentButtonColdTime)() }
	}
}
