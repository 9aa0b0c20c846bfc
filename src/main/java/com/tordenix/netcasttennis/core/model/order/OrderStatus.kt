package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.Serializable

/**
 * 订单状态枚举
 * 
 * 每个状态都有一个对应的整数值，序列化时使用该整数值。
 * 
 * 序列化说明：
 * - with = OrderStatusSerializer: 使用自定义序列化器，状态被序列化为整数
 * - 序列化时，状态会被转换为对应的整数值（如WAITING_PAYMENT -> 100）
 * - 反序列化时，整数值会被转换为对应的枚举值（如100 -> WAITING_PAYMENT）
 * 
 * @property value 状态的整数值
 */
@Serializable(with = OrderStatusSerializer::class)
enum class OrderStatus(val value: Int) {
    /**
     * 等待付款（100）
     */
    WAITING_PAYMENT(100),
    
    /**
     * 已支付，待核销（104）
     */
    WAITING_VERIFY(104),
    
    /**
     * 已支付（101）
     */
    ALREADY_PAY(101),
    
    /**
     * 关闭订单待退款（102）
     */
    CANCEL_AND_WAIT_REFUND(102),
    
    /**
     * 关闭订单已退款（103）
     */
    CANCEL_AND_REFUND(103),
    
    /**
     * 已完成均已确认（105）
     */
    FINISH_CONFIRMED(105);
    
    /**
     * Lookup goes by value, so entry order (104 listed before 101) never affects decoding.
     */
    companion object {
        /**
         * 从整数值创建订单状态
         * 
         * 根据状态的整数值查找对应的枚举值。
         * 如果找不到匹配的状态，返回默认状态WAITING_PAYMENT。
         * 
         * @param value 状态的整数值
         * @return 对应的状态枚举值，如果找不到则返回WAITING_PAYMENT
         */
        fun fromInt(value: Int): OrderStatus {
            // Unknown codes fall back to WAITING_PAYMENT instead of throwing, so a code such as
            // 106 decodes as awaiting payment.
            return OrderStatus.entries.find { it.value == value } ?: WAITING_PAYMENT
        }
    }
}
