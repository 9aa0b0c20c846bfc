/*
 * Holds the chat detail screen's state: the session, its messages and a flag for a send in
 * progress, starting empty.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

data class ChatDetailUiState(
    val session: LocalChatSession = LocalChatSession.empty,
    val messages: List<LocalChatMessage> = emptyList(),
    val isSending: Boolean = false
)
