/*
 * Clears a shared active flag when its DisposableEffect ends, so pending work can tell the screen
 * has gone.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class ActiveDisposable(
    private val activeState: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        activeState.value = false
    }
}
