/*
 * Serializable wrapper that pairs an AppleNotify with an AppleDeviceTransactionInfo under
 * snake_case JSON keys, plus a placeholder built from each part's own empty value.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplePayAppPayContext(
    @SerialName("apple_notify")
    val appleNotify: AppleNotify,
    @SerialName("apple_device_transaction_info")
    val appleDeviceTransactionInfo: AppleDeviceTransactionInfo
) {
    companion object {
        /**
         * This is recomputed on each access, so every read returns a new outer instance.
         */
        val empty: ApplePayAppPayContext
            get() = ApplePayAppPayContext(
                appleNotify = AppleNotify.empty,
                appleDeviceTransactionInfo = AppleDeviceTransactionInfo.empty
            )
    }
}
