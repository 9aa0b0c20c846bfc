/*
 * Builds a ChatMessage from content of any type for the current chat and signed-in user, appends
 * it to the view model's UI state with isSending set, then saves it locally as unread. Any failure
 * in encoding, building, updating or saving is caught and only logged, and steps already done are
 * not undone.
 */
package com.tordenix.netcasttennis.activities.chat

import android.util.Log
import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.MessageStatus
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.toLocalChatMessage
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.json
import kotlinx.coroutines.flow.update
import kotlinx.serialization.serializer

class CreateTempMessageTask(
    private val content: Any,
    private val clientMsgId: String,
    private val model: ChatDetailViewModel,
    private val type: MessageType
) {
    suspend fun run(){
        try {
            // The serializer is looked up from the module by content's runtime class, not a static
            // type, so a class with no registered serializer throws here and lands in the catch.
            val contentString = json.encodeToString(
                serializer = json.serializersModule.serializer(content::class.java),
                value = content
            )
            val user = AccountUtil.user
            val tempMessage = ChatMessage(
                id = "0",
                clientMsgId = clientMsgId,
                chatId = model._uiState.value.session.id,
                senderId = user.id,
                type = type,
                content = contentString,
                status = MessageStatus.NORMAL,
                extraInfo = "",
                createTime = DateUtil.getCurrentDateTimeInISO8601Format(),
                updateTime = DateUtil.getCurrentDateTimeInISO8601Format()
            )
            // 立即更新UI并保存到本地
            model._uiState.update {
                // The UI update runs before the local save, so the message appears even if the
                // save then throws.
                it.copy(
                    messages = it.messages + tempMessage.toLocalChatMessage(
                        isUnread = true,
                        clientMsgId
                    ),
                    isSending = true // 标记为发送中
                )
            }

            model.localChatDataSource.saveMessage(
                tempMessage, isUnread = true
            )
        } catch (e: Exception) {
            Log.e("ChatDetailViewModel", "临时消息创建失败")
        }
    }
}
