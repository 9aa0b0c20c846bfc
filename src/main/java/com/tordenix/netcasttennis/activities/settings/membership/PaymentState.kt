/*
 * Enumerates the payment stages, from idle through creating and paying an order to success,
 * failure or cancellation, each as a singleton.
 */
package com.tordenix.netcasttennis.activities.settings.membership

// --- 支付状态 ---
sealed class PaymentState {
    object Idle : PaymentState()

    object CreatingOrder : PaymentState()
    object OrderCreated : PaymentState()
    object Paying : PaymentState()
    object Success : PaymentState()
    object Failed : PaymentState()
    object Cancelled : PaymentState()
}
