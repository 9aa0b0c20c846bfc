package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

/**
 * Carried in the order's pay context; the app reads none of its fields.
 */
@Serializable
class WechatRefundResponse {
    companion object {
        val empty: WechatRefundResponse
            get() = WechatRefundResponse()
    }
}
