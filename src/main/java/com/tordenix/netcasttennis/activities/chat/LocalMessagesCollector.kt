/*
 * Feeds each emitted list of local chat messages into the view model's UI state and replaces the
 * whole messages list, so messages appended elsewhere are overwritten by the next emission.
 */
package com.tordenix.netcasttennis.activities.chat

import android.util.Log
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LocalMessagesCollector(
    private val model: ChatDetailViewModel
) : FlowCollector<List<LocalChatMessage>> {
    override suspend fun emit(value: List<LocalChatMessage>) {
        Log.d("ChatDetailViewModel", "成功获取本地消息${value.size}条")
        model._uiState.update {
            it.copy(
                messages = value
            )
        }
    }
}
