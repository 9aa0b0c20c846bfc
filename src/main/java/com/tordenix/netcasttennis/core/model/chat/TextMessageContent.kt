package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.Serializable

/**
 * 文本消息的 Content 载荷。
 *
 * @param text 消息文本内容
 */
@Serializable
data class TextMessageContent(
    val text: String
)
