/*
 * Serializes image content to JSON and sends it as an AddMessageReq for the current chat, tagged
 * with the view model's latest message id and the client message id. Errors are only logged, and
 * the finally block clears isSending whether the send succeeded or threw, undoing the flag the
 * temp-message tasks set.
 */
package com.tordenix.netcasttennis.activities.chat

import android.util.Log
import com.tordenix.netcasttennis.core.model.chat.ImageMessageContent
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.utils.json
import kotlinx.coroutines.flow.update

class ImageSendTask(
    private val model: ChatDetailViewModel,
    private val type: MessageType,
    private val content: ImageMessageContent,
    private val clientMsgId: String
) {
    suspend fun run(){
        try {
            val chatId = model._uiState.value.session.id
            val msgId = model.getLatestMessageId()
            val messageType = type.value
            val contentString = json.encodeToString(
                serializer = ImageMessageContent.serializer(),
                value = content
            )
            val req = AddMessageReq(
                chatId = chatId,
                msgId = msgId,
                type = messageType,
                content = contentString,
                clientMsgId = clientMsgId,
                extraInfo = ""
            )
            model.sendAddMessageRequest(req, clientMsgId)
        } catch (e: Exception) {
            Log.e("ChatDetailViewModel", "发送失败: ${e.message}")
        } finally {
            // Runs after the catch too, so the sending indicator is cleared whenever this task
            // ends.
            model._uiState.update { it.copy(isSending = false) }
        }
    }
}
