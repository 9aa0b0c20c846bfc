package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

/**
 * Carried in the Apple pay context; the app reads none of its fields.
 */
@Serializable
class AppleDeviceTransactionInfo {
    companion object {
        val empty: AppleDeviceTransactionInfo
            get() = AppleDeviceTransactionInfo()
    }
}
