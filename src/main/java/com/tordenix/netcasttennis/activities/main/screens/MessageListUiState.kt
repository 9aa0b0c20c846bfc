package com.tordenix.netcasttennis.activities.main.screens

import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.notice.UnreadNoticeCount

/**
 * Every field has a default, so MessageListUiState() is a valid starting state.
 */
data class MessageListUiState(
    val sessions: List<LocalChatSession> = emptyList(),
    val isLoading: Boolean = false,
    val unreadNoticeCount: UnreadNoticeCount = UnreadNoticeCount(),
)
