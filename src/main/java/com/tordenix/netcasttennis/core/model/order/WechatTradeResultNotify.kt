package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

/**
 * The WeChat trade result of an order; empty until the order is paid.
 */
@Serializable
data class WechatTradeResultNotify(
    val amount: WechatTradeResultNotifyAmount = WechatTradeResultNotifyAmount.getEmpty(),
    val payer: WechatTradeResultNotifyPayer = WechatTradeResultNotifyPayer.getEmpty(),
) {
    companion object {
        val empty: WechatTradeResultNotify
            get() = WechatTradeResultNotify()
    }
}
