package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 反馈
 * [id] ID
 * [userId] 用户ID
 * [content] 内容
 * [imageArray] 图片Url数组
 * [contact] 联系方式
 * [dealt] 处理情况
 * [handler] 处理人
 * [handleResult] 处理结果
 * [createdAt] 创建时间
 * [updatedAt] 更新时间
 */
@Serializable
data class Opinion(
    val id: String,
    @SerialName("user_id")
        val userId: String,
    val content: String,
    @SerialName("image_array")
        val imageArray: List<String>,
    val contact: String,
    val dealt: Int,
    val handler: String,
    @SerialName("handle_result")
        val handleResult: String,
    @SerialName("created_at")
        val createdAt: String,
    @SerialName("updated_at")
        val updatedAt: String
)
