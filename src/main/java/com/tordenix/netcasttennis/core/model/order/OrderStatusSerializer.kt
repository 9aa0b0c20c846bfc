package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 订单状态序列化器
 * 
 * 将订单状态序列化为整数值，并在反序列化时把整数值转换回枚举值。
 * 
 * 工作原理：
 * - 序列化：将OrderStatus枚举转换为对应的整数值（如WAITING_PAYMENT -> 100）
 * - 反序列化：将整数值转换为对应的OrderStatus枚举（如100 -> WAITING_PAYMENT）
 */
object OrderStatusSerializer : KSerializer<OrderStatus> {
    /**
     * 序列化器的描述符
     * 
     * 使用PrimitiveKind.INT表示序列化为整数类型。
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OrderStatus", PrimitiveKind.INT)
    
    /**
     * 反序列化方法
     * 
     * 工作流程：
     * 1. 从解码器中解码一个整数值
     * 2. 使用OrderStatus.fromInt()方法将整数值转换为枚举
     * 3. 如果找不到匹配的枚举，返回默认值WAITING_PAYMENT
     * 
     * @param decoder 解码器
     * @return 对应的OrderStatus枚举值
     */
    override fun deserialize(decoder: Decoder): OrderStatus {
        // 解码整数值（如100）
        val value = decoder.decodeInt()
        // 将整数值转换为对应的枚举（如100 -> WAITING_PAYMENT）
        return OrderStatus.fromInt(value)
    }
    
    /**
     * 序列化方法
     * 
     * 将OrderStatus枚举的整数值编码输出。
     * 
     * @param encoder 编码器
     * @param value 要序列化的OrderStatus枚举值
     */
    override fun serialize(encoder: Encoder, value: OrderStatus) {
        // 编码枚举的整数值（如WAITING_PAYMENT -> 100）
        encoder.encodeInt(value.value)
    }
}
