/*
 * Suspends for 500 ms, then runs onFinish in the caller's coroutine.
 */
package com.tordenix.netcasttennis.activities.activity

import kotlinx.coroutines.delay

suspend inline fun delayThenFinish(crossinline onFinish: () -> Unit) {
    delay(500)
    onFinish()
}
