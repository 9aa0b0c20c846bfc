/*
 * Animates a drag offset back to zero, writing each intermediate value into the shared float
 * state.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState

private suspend fun resetDragOffset(
    dragOffset: MutableFloatState,
) {
    // Starts from the current offset with the default spec and suspends until zero is reached or
    // the coroutine is cancelled.
    animate(
        initialValue = dragOffset.floatValue,
        targetValue = 0F,
    ) { value, _ ->
        dragOffset.floatValue = value
    }
}
