/*
 * Sends a message to the backend as an AddMessageReq. The request holds the current session id,
 * the latest known message id, the type's value, the JSON-serialized content and the caller's
 * client id. It runs in a viewModelScope coroutine, so the call returns at once. Failures are only
 * logged, and the sending flag is cleared in every case.
 */
package com.tordenix.netcasttennis.activities.chat

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.utils.json
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * 把消息内容序列化后，作为 AddMessageReq 发给后端。
 */
internal inline fun <reified T> ChatDetailViewModel.sendMessage(
    type: MessageType,
    content: T,
    clientMsgId: String
) {
    viewModelScope.launch {
        try {
            val sessionId = _uiState.value.session.id
            val latestMessageId = getLatestMessageId()
            val req = AddMessageReq(
                sessionId,
                latestMessageId,
                type.value,
                json.encodeToString(content),
                clientMsgId,
                ""
            )
            sendAddMessageRequest(req, clientMsgId)
        } catch (e: Exception) {
            Log.e("ChatDetailViewModel", "发送失败: ${e.message}")
        } finally {
            _uiState.update {
                it.copy(isSending = false)
            }
        }
    }
}
