package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

/**
 * 消息搜索页面的UI状态。
 *
 * @property searchKeyword 当前搜索的关键字。
 * @property recentSessions 最近会话列表。
 * @property friendSessions 好友会话列表。
 * @property groupSessions 群组会话列表。
 * @property friendResults 好友搜索结果列表。
 * @property groupResults 群组搜索结果列表。
 * @property showMoreFriends 是否显示更多好友搜索结果。
 * @property showMoreGroups 是否显示更多群组搜索结果。
 * @property totalMatchedFriends 匹配的好友总数。
 * @property totalMatchedGroups 匹配的群组总数。
 */
data class MessageSearchUiState(
    // 用户当前输入的搜索关键字。
    val searchKeyword: String = "",
    // 最近会话列表。
    val recentSessions: List<LocalChatSession> = emptyList(),
    // 好友会话列表。
    val friendSessions: List<LocalChatSession> = emptyList(),
    // 群组会话列表。
    val groupSessions: List<LocalChatSession> = emptyList(),
    // 好友搜索结果列表。
    val friendResults: List<SearchResultItem> = emptyList(),
    // 群组搜索结果列表。
    val groupResults: List<SearchResultItem> = emptyList(),
    // 是否显示更多好友搜索结果。
    val showMoreFriends: Boolean = false,
    // 是否显示更多群组搜索结果。
    val showMoreGroups: Boolean = false,
    // 匹配的好友总数。
    val totalMatchedFriends: Int = 0,
    val totalMatchedGroups: Int = 0
)
