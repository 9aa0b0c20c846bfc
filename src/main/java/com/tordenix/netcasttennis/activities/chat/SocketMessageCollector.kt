/*
 * Forwards every socket message from the collected flow to the view model's handleSocketMessage
 * and suspends until that call returns.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.model.chat.SocketMsg
import kotlinx.coroutines.flow.FlowCollector

class SocketMessageCollector(
    private val model: ChatDetailViewModel
) : FlowCollector<SocketMsg> {
    override suspend fun emit(socketMsg: SocketMsg) {
        model.handleSocketMessage(socketMsg)
    }
}
