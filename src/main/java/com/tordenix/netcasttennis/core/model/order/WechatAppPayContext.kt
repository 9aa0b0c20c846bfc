/*
 * Serializable record of one WeChat app payment: its app id, description, out-trade number and
 * amount, plus the prepay response, trade-result notification, refund response and refund-result
 * notification, with snake_case JSON keys wherever a name is annotated.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WechatAppPayContext(
    @SerialName("app_id") val appId: String,
    val description: String,
    @SerialName("out_trade_no") val outTradeNo: String,
    val amount: Long,
    @SerialName("prepay_response") val prepayResponse: WechatAppPrepayWithRequestPaymentResponse,
    @SerialName("trade_result") val tradeResult: WechatTradeResultNotify,
    @SerialName("refund_response") val refundResponse: WechatRefundResponse,
    @SerialName("refund_result") val refundResult: WechatRefundResultNotify
) {
    companion object {
        /**
         * Every string is blank, the amount is zero and each nested part takes its own type's
         * empty value; as a getter, it builds a fresh object on every read.
         */
        val empty: WechatAppPayContext
            get() = WechatAppPayContext(
                appId = "",
                description = "",
                outTradeNo = "",
                amount = 0,
                prepayResponse = WechatAppPrepayWithRequestPaymentResponse.empty,
                tradeResult = WechatTradeResultNotify.empty,
                refundResponse = WechatRefundResponse.empty,
                refundResult = WechatRefundResultNotify.empty
            )
    }
}
