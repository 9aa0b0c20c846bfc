/*
 * Makes removing a lifecycle observer the cleanup of a Compose DisposableEffect, so the observer
 * is detached from the owner's lifecycle when the effect is disposed.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
