/*
 * Extension helpers that turn a stored LocalChatSession into domain and UI values without touching
 * the database. toChatSession builds the domain model, and getNormalizedLastMessageText unwraps a
 * text payload held as JSON. isUserLeftSession and getDisplayInfo read only the session's stored
 * participant snapshot.
 */
package com.tordenix.netcasttennis.core.db.entity

import android.util.Log
import com.tordenix.netcasttennis.core.model.chat.ChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatSessionContext
import com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant
import com.tordenix.netcasttennis.core.model.chat.ParticipantStatus
import com.tordenix.netcasttennis.core.model.chat.SessionStatus
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.chat.TextMessageContent
import com.tordenix.netcasttennis.utils.json

/**
 * 扩展函数：LocalChatSession 转换为 ChatSession
 * 自动完成 Type 的反序列化
 *
 * @param externalParticipants 可选的参与者列表。
 * 如果调用方传入了此参数，将优先使用传入的列表；
 * 如果未传入，则使用数据库实体中存储的快照。
 */
fun LocalChatSession.toChatSession(externalParticipants: List<ChatSessionParticipant>? = null): ChatSession {
    // context is always empty because the row does not store it. An unknown sessionType falls back
    // to SINGLE. An external list wins whenever it is non-null, so passing an empty list replaces
    // the stored participants.
    return ChatSession(
        id = this.id,
        sessionType = SessionType.entries.find { it.value == this.sessionType } ?: SessionType.SINGLE,
        title = this.title,
        description = this.sessionDescription,
        avatar = this.avatar,
        // 找不到对应枚举时兜底为 ACTIVE
        status = SessionStatus.entries.find { it.value == this.status } ?: SessionStatus.ACTIVE,
        creatorId = this.creatorId,
        sessionContextData = ChatSessionContext.empty,
        lastMessageId = this.lastMessageId,
        lastMessageText = this.lastMessageText,
        lastMessageAt = this.lastMessageAt,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        participants = externalParticipants ?: this.participants
    )
}

/**
 * 扩展函数：获取会话最后一条消息的文本内容
 * 自动处理 TextMessageContent 类型，提取实际的 text 字段值
 *
 * @return 最后一条消息的文本内容，如果是 JSON 格式则返回提取的 text，否则返回原始文本
 */
fun LocalChatSession.getNormalizedLastMessageText(): String {
    // Trimming applies only to the brace check; each path below returns the untrimmed original.
    val textValue = this.lastMessageText.trim()

    // 检查是否是 JSON 格式（以 { 开头，以 } 结尾）
    if (textValue.startsWith("{") && textValue.endsWith("}")) {
        // For example, a text payload whose text field is "hi" returns "hi". A string that has
        // braces but is not valid content is logged and kept as it is.
        return try {
            // 尝试解析为 TextMessageContent
            val textMessageContent = json.decodeFromString<TextMessageContent>(textValue)
            // Only the text field is returned; any other fields in the payload are discarded.
            textMessageContent.text
        } catch (e: Exception) {
            // 解析失败，返回原始文本
            Log.e("LocalChatSession", "解析 lastMessageText 失败：${e.message}", e)
            this.lastMessageText
        }
    }

    // 不是 JSON 格式，直接返回原始文本
    return this.lastMessageText
}

/**
 * 扩展函数：判断当前用户是否已离开群聊
 *
 * @param currentUserId 当前用户 ID
 * @return 如果用户已离开返回 true，否则返回 false
 */
fun LocalChatSession.isUserLeftSession(currentUserId: String): Boolean {
    // Only the first matching participant is checked.
    val currentParticipant = this.participants.find { it.participantId == currentUserId }
    // A missing participant gives null, so the result is false. A DELETED status also gives false,
    // because only LEAVE counts.
    return currentParticipant?.status == ParticipantStatus.LEAVE
}

/**
 * 扩展函数：获取会话的显示信息（头像和标题）
 *
 * 统一处理单聊和群聊的头像、标题逻辑：
 * - 单聊：显示对方的头像和昵称
 * - 群聊：显示群头像和群名称
 *
 * @param isSingleChat 是否为单聊
 * @param currentUserId 当前用户 ID
 * @return 显示信息（头像和标题）
 */
fun LocalChatSession.getDisplayInfo(isSingleChat: Boolean, currentUserId: String): DisplayInfo {
    // isSingleChat comes from the caller and is not read from sessionType.
    return if (isSingleChat) {
        // 单聊：显示对方的头像和昵称
        if (this.participants.isNotEmpty()) {
            // 找到对方（participantId != 当前用户 ID），但排除已删除的参与者
            val otherParticipant = this.participants.find {
                // A LEAVE peer still qualifies. With participants [me, A (DELETED), B], the result
                // is B's avatar and nickname.
                it.participantId != currentUserId && it.status != ParticipantStatus.DELETED
            }
            if (otherParticipant != null) {
                DisplayInfo(
                    avatar = otherParticipant.avatar,
                    title = otherParticipant.nickname
                )
            } else {
                // 如果找不到对方，使用会话的 avatar 和 title
                DisplayInfo(
                    avatar = this.avatar,
                    title = this.title
                )
            }
        } else {
            // 如果 participants 为空，使用会话的 avatar 和 title
            DisplayInfo(
                avatar = this.avatar,
                title = this.title
            )
        }
    } else {
        // 非单聊：显示会话头像和会话名称
        DisplayInfo(
            avatar = this.avatar,
            title = this.title
        )
    }
}
