/*
 * Holds the payer block of a trade notification, decoded by kotlinx.serialization.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

@Serializable
data class WechatTradeResultNotifyPayer(
    /** 商户AppID下，某用户的OpenID  */
    val openid: String,
){
    companion object{
        fun getEmpty(): WechatTradeResultNotifyPayer {
            // Each call returns a new instance whose openid is empty.
            return WechatTradeResultNotifyPayer("")
        }
    }
}
