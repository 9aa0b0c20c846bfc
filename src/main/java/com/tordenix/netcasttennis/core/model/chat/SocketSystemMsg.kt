package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.Serializable

/**
 * 系统消息
 * @param code 状态码
 * @param msg 状态码描述
 * @param data 数据
 */
@Serializable
data class SocketSystemMsg(
    val code: Int,
    val msg: String,
    val data: String
)
