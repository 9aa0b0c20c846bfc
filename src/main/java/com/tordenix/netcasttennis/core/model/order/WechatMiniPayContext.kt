/*
 * Holds one WeChat mini-program payment as a serializable record: the order's identity and amount,
 * followed by the prepay response, trade result, refund response and refund result.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without SerialName, such as description and amount, serialize under their Kotlin names;
 * the rest use snake_case keys.
 */
@Serializable
data class WechatMiniPayContext(
    @SerialName("app_id")
    val appId: String,
    @SerialName("open_id")
    val openId: String,
    val description: String,
    @SerialName("out_trade_no")
    val outTradeNo: String,
    val amount: Long,
    @SerialName("prepay_response")
    val prepayResponse: WechatMiniPrepayWithRequestPaymentResponse,
    @SerialName("trade_result")
    val tradeResult: WechatTradeResultNotify,
    @SerialName("refund_response")
    val refundResponse: WechatRefundResponse,
    @SerialName("refund_result")
    val refundResult: WechatRefundResultNotify,
) {
    companion object {
        /**
         * A getter, not a stored value, so each read builds a new instance from blank strings,
         * zero amount and each nested type's own empty value.
         */
        val empty: WechatMiniPayContext
            get() = WechatMiniPayContext(
                appId = "",
                openId = "",
                description = "",
                outTradeNo = "",
                amount = 0,
                prepayResponse = WechatMiniPrepayWithRequestPaymentResponse.empty,
                tradeResult = WechatTradeResultNotify.empty,
                refundResponse = WechatRefundResponse.empty,
                refundResult = WechatRefundResultNotify.empty,
            )
    }
}
