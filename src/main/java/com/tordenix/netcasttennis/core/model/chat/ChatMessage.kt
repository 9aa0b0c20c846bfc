/*
 * Models a chat message received as JSON with snake_case keys, and turns its content into typed
 * payloads or preview text. The messageContent string holds JSON whose shape depends on
 * messageType. parseMsgContent decodes it into a content class, and parseMsgPreview gives a short
 * line for lists. toLocalChatMessage stores the enums by their raw values in the local database
 * row.
 */
package com.tordenix.netcasttennis.core.model.chat

import android.content.Context
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.utils.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * messageContent stays raw JSON text here, and the parse functions below decode it according to
 * messageType.
 */
@Serializable
data class ChatMessage(
    val id: String,
    @SerialName("client_msg_id") val clientMsgId: String,
    @SerialName("session_id") val sessionId: String,
    @SerialName("sender_id") val senderId: String,
    @SerialName("message_type") val messageType: MessageType,
    @SerialName("message_content") val messageContent: String,
    val status: MessageStatus,
    val extra: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
)

/** ChatMessage → LocalChatMessage */
fun ChatMessage.toLocalChatMessage(isSending: Boolean, currentUserId: String): LocalChatMessage {
    // sendFailed always starts false, and localCreatedAt takes the device clock at conversion
    // time rather than the server createdAt. userId ties the row to the signed-in user.
    return LocalChatMessage(
        id = id,
        clientMsgId = clientMsgId,
        sessionId = sessionId,
        senderId = senderId,
        messageType = messageType.value,
        messageContent = messageContent,
        status = status.value,
        extra = extra,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isSending = isSending,
        sendFailed = false,
        localCreatedAt = System.currentTimeMillis(),
        userId = currentUserId,
    )
}

/** Decodes the content for the given type; returns null if it can't be parsed. */
fun parseMsgContent(messageType: MessageType, messageContent: String): Any? =
    try {
        // This when has no else branch, so adding a MessageType value needs a new branch here.
        // Callers must cast the Any? result by the same type.
        when (messageType) {
            MessageType.TEXT -> json.decodeFromString<TextMessageContent>(messageContent)
            MessageType.IMAGE -> json.decodeFromString<ImageMessageContent>(messageContent)
            MessageType.VIDEO -> json.decodeFromString<VideoMessageContent>(messageContent)
            MessageType.LINK_CARD -> json.decodeFromString<LinkCardContent>(messageContent)
            MessageType.ACTIVITY_CARD ->
                json.decodeFromString<ActivityCardContent>(messageContent)
        }
    } catch (_: Exception) {
        // Any decode failure, such as malformed JSON or a missing field, becomes null instead of
        // an exception.
        null
    }

fun ChatMessage.getMessagePreviewText(context: Context): String {
    return parseMsgPreview(context, messageType, messageContent)
}

fun parseMsgPreview(context: Context, messageType: MessageType, messageContent: String): String {
    return when (messageType) {
        MessageType.TEXT ->
            try {
                // A TEXT message with content that can't be parsed previews as an empty string,
                // not a placeholder.
                json.decodeFromString<TextMessageContent>(messageContent).text
            } catch (_: Exception) {
                ""
            }

        // Image, video and link messages use fixed localized labels and never read messageContent.
        MessageType.IMAGE -> context.getString(R.string.chat_preview_image)
        MessageType.VIDEO -> context.getString(R.string.chat_preview_video)
        MessageType.LINK_CARD -> context.getString(R.string.chat_preview_link)
        MessageType.ACTIVITY_CARD ->
            try {
                val content = json.decodeFromString<ActivityCardContent>(messageContent)
                // The activity title fills the format string. If decoding fails, the generic
                // activity label below is used instead.
                context.getString(R.string.chat_preview_activity_fmt, content.activity.title)
            } catch (_: Exception) {
                context.getString(R.string.chat_preview_activity)
            }
    }
}

/**
 * Each flag compares the single status field with a different value, so at most one of the three
 * is true.
 */
val ChatMessage.isNormal: Boolean
    get() = status == MessageStatus.NORMAL

val ChatMessage.isRecalled: Boolean
    get() = status == MessageStatus.RECALLED

val ChatMessage.isDeleted: Boolean
    get() = status == MessageStatus.DELETED
