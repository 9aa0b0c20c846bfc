/*
 * Hides the sheet by clearing its visible flag, waits 300 ms, then invokes onClose.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun rankingParticipationSheetClose(
    visible: MutableState<Boolean>,
    onClose: () -> Unit
) {
    visible.value = false
    delay(300L)
    onClose()
}
