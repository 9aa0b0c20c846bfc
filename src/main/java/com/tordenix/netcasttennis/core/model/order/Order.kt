/*
 * Models a serializable order whose snake_case JSON keys map to camelCase properties, with the
 * status decoded by a custom serializer. It holds one data object per product kind plus payment
 * contexts. It also derives a two-decimal price from the integer fen amount and builds a
 * placeholder order from each nested type's empty value.
 */
package com.tordenix.netcasttennis.core.model.order

import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only applePayAppPayContext has a default, so JSON without "apple_pay_app_pay_context" decodes to
 * null. Every other key must be present, or kotlinx.serialization fails with a missing-field
 * error.
 */
@Serializable
data class Order(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("product_type") val productType: String,
    @SerialName("product_amount") val productAmount: Int,
    @SerialName("product_description") val productDescription: String,
    @SerialName("activity_teaching_product_data") val activityTeachingProductData: ActivityTeachingProductData,
    @SerialName("activity_training_product_data") val activityTrainingProductData: ActivityTrainingProductData,
    @SerialName("activity_caddies_product_data") val activityCaddiesProductData: ActivityCaddiesProductData,
    @SerialName("virtual_product_data") val virtualProductData: VirtualProductData,
    @SerialName("activity_tournament_registration_product_data") val activityTournamentRegistrationProductData: ActivityTournamentRegistrationProductData,
    @SerialName("order_status") @Serializable(with = OrderStatusSerializer::class) val orderStatus: OrderStatus,
    @SerialName("order_price") val orderPrice: Long,                              //单位：分
    @SerialName("order_number") val orderNumber: String,
    @SerialName("out_trade_number") val outTradeNumber: String,
    @SerialName("pay_channel") val payChannel: String,
    @SerialName("pay_time") val payTime: String,
    @SerialName("refund_time") val refundTime: String,
    @SerialName("wechat_app_pay_context") val wechatAppPayContext: WechatAppPayContext,
    @SerialName("apple_pay_app_pay_context") val applePayAppPayContext: ApplePayAppPayContext? = null,
    @SerialName("system_remark") val systemRemark: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String
) {
    /**
     * 订单价格（元），保留两位小数
     */
    val priceDisplayNumber: String
        get() {
            // Dividing by 100.0 rather than 100 keeps the fen remainder, so 12345 becomes 123.45
            // instead of 123.
            val finalPrice: Double = orderPrice / 100.0
            // Rounds to two places using the default locale, so 5 gives "0.05" and 1000 gives
            // "10.00". Some locales may use a comma separator.
            return "%.2f".format(finalPrice)
        }

    companion object {
        //空数据
        val empty: Order
            get() {
                // The time is read once so createdAt and updatedAt match. Because empty is a
                // getter, each access builds a new Order with a fresh time.
                val currentDateTimeStr = DateUtil.getCurrentDateTimeStr()
                // The placeholder's price shows as "0.00", its status is WAITING_PAYMENT, and
                // applePayAppPayContext keeps its null default.
                return Order(id = "0",
                    userId = "0",
                    productType = "",
                    productAmount = 0, productDescription = "",
                    activityTeachingProductData = ActivityTeachingProductData.empty,
                    activityTrainingProductData = ActivityTrainingProductData.empty,
                    activityCaddiesProductData = ActivityCaddiesProductData.empty,
                    virtualProductData = VirtualProductData.empty,
                    activityTournamentRegistrationProductData = ActivityTournamentRegistrationProductData.empty,
                    orderStatus = OrderStatus.WAITING_PAYMENT,
                    orderPrice = 0L,
                    orderNumber = "",
                    outTradeNumber = "",
                    payChannel = "",
                    payTime = "",
                    refundTime = "",
                    wechatAppPayContext = WechatAppPayContext.empty,
                    systemRemark = "",
                    createdAt = currentDateTimeStr,
                    updatedAt = currentDateTimeStr)
            }
    }
}
