package com.tordenix.netcasttennis.core.db.entity

/**
 * 统一的显示信息数据类
 *
 * 用于存储会话列表项的展示信息（头像和标题），统一单聊和群聊的数据结构
 *
 * @param avatar 头像地址
 * @param title 标题/昵称
 */
data class DisplayInfo(
    val avatar: String,
    val title: String
)
