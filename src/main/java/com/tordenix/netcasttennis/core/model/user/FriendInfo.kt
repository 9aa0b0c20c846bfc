package com.tordenix.netcasttennis.core.model.user

/**
 * 好友信息
 */
data class FriendInfo(
    val id: String,
    val sessionId: String,
    val nickname: String,
    val avatar: String,
    val sessionType: String
)
