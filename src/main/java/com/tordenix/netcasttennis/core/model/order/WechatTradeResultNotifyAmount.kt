/*
 * Holds the amount block of a trade notification, decoded by kotlinx.serialization, with the payer
 * fields read from snake_case keys.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WechatTradeResultNotifyAmount(
    /** 总金额 */
    val total: Long,
    /** 用户支付金额 */
    @SerialName("payer_total")
    val payerTotal: Long,
    /** 币种，CNY：人民币  */
    val currency: String,
    /** 用户支付币种  */
    @SerialName("payer_currency")
    val payerCurrency: String,
){
    companion object{
        fun getEmpty(): WechatTradeResultNotifyAmount {
            // Each call builds a new instance with both totals at zero and both currency strings
            // empty.
            return WechatTradeResultNotifyAmount(0,0,"","")
        }
    }
}
