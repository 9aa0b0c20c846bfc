/*
 * Decodes the prepay reply for a WeChat app payment; no field has a default, so a reply that lacks
 * any key fails to decode.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed prepay fields that WechatUtil.startWXPay copies into the SDK's PayReq.
 */
@Serializable
data class WechatAppPrepayWithRequestPaymentResponse(
    @SerialName("partner_id") val partnerId: String,
    @SerialName("prepay_id") val prepayId: String,
    @SerialName("package_value") val packageValue: String,
    @SerialName("nonce_str") val nonceStr: String,
    @SerialName("time_stamp") val timeStamp: String,
    val sign: String,
) {
    companion object {
        /**
         * Each read builds a new instance of six empty strings; as a data class, two such
         * instances still compare equal.
         */
        val empty: WechatAppPrepayWithRequestPaymentResponse
            get() = WechatAppPrepayWithRequestPaymentResponse("", "", "", "", "", "")
    }
}
