package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

/**
 * Carried in the order's pay context; the app reads none of its fields.
 */
@Serializable
class WechatMiniPrepayWithRequestPaymentResponse {
    companion object {
        val empty: WechatMiniPrepayWithRequestPaymentResponse
            get() = WechatMiniPrepayWithRequestPaymentResponse()
    }
}
