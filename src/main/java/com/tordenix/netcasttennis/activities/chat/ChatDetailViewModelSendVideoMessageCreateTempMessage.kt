/*
 * Adds a local copy of a message as soon as the user sends it. The content is serialized to JSON
 * and wrapped in a ChatMessage for the current session and user, with both timestamps set to now.
 * The message is appended to the UI list with the sending flag raised, then saved to the local
 * database. All of this runs in a viewModelScope coroutine, so the call returns before the message
 * appears.
 */
package com.tordenix.netcasttennis.activities.chat

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.MessageStatus
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.toLocalChatMessage
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.json
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * 点击发送后，立即插入一条本地临时消息，并保存到本地数据库。
 */
internal inline fun <reified T> ChatDetailViewModel.createTempMessage(
    content: T,
    clientMsgId: String,
    type: MessageType
) {
    viewModelScope.launch {
        try {
            // The reified type parameter lets kotlinx.serialization find the serializer for the
            // concrete content type.
            val contentJson = json.encodeToString(content)
            val user = AccountUtil.getUser()
            val message = ChatMessage(
                "0",
                clientMsgId,
                _uiState.value.session.id,
                user.id,
                type,
                contentJson,
                MessageStatus.NORMAL,
                "",
                DateUtil.getCurrentDateTimeInISO8601Format(),
                DateUtil.getCurrentDateTimeInISO8601Format()
            )
            // The UI updates before the database write, so the message still shows if saving
            // fails; the error is only logged.
            _uiState.update {
                it.copy(
                    messages = it.messages + message.toLocalChatMessage(true, clientMsgId),
                    isSending = true
                )
            }
            localChatDataSource.saveMessage(message, true)
        } catch (e: Exception) {
            Log.e("ChatDetailViewModel", "临时消息创建失败")
        }
    }
}
