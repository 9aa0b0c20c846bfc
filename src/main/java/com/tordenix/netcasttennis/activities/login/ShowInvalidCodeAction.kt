/*
 * Shows the invalid-code toast by launching on the held scope, so invoke returns without waiting
 * for the toast call.
 */
package com.tordenix.netcasttennis.activities.login

import android.content.Context
import com.tordenix.netcasttennis.components.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowInvalidCodeAction(
	private val scope: CoroutineScope,
	private val context: Context,
	private val codeInvalid: String
) {
	suspend operator fun invoke() {
		scope.launch { showToast(context, codeInvalid) }
	}
}
