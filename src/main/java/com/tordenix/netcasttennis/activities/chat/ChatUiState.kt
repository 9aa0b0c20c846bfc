/*
 * Immutable chat screen state: the launch parameter, a locally stored session, loading and close
 * flags, and a load failure flag, all defaulting to null or false.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

data class ChatUiState(
    val param: ChatActivityParameter? = null,
    val existingSession: LocalChatSession? = null,
    val isLoadingSession: Boolean = false,
    val needFetchFromServer: Boolean = false,
    val shouldClose: Boolean = false,
    val loadFailed: Boolean = false,
)
