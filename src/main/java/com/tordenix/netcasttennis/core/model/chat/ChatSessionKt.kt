/*
 * Extensions that map a ChatSession to a per-user LocalChatSession and check whether that user has
 * left it.
 */
@file:JvmName("ChatSessionKt")

package com.tordenix.netcasttennis.core.model.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

fun ChatSession.toLocalChatSession(currentUserId: String): LocalChatSession {
    // For SINGLE sessions the partner is the first participant who is neither the current user nor
    // DELETED; no match, null participants or any other session type give an empty string.
    val singlePartnerId = if (sessionType == SessionType.SINGLE) {
        participants?.firstOrNull {
            it.participantId != currentUserId && it.status != ParticipantStatus.DELETED
        }?.participantId ?: ""
    } else {
        ""
    }

    val sessionParticipants = participants ?: emptyList()

    return LocalChatSession(
        id = id,
        sessionType = sessionType.value,
        title = title,
        sessionDescription = description,
        avatar = avatar,
        status = status.value,
        creatorId = creatorId,
        lastMessageId = lastMessageId,
        lastMessageText = lastMessageText,
        lastMessageAt = lastMessageAt,
        unreadCount = 0,
        lastReadMessageId = "0",
        createdAt = createdAt,
        updatedAt = updatedAt,
        otherUserId = singlePartnerId,
        participants = sessionParticipants,
        userId = currentUserId
    )
}

/**
 * Only the user's first matching entry counts; a missing entry or null participants yields false.
 */
fun ChatSession.isUserLeftSession(currentUserId: String): Boolean {
    return participants?.firstOrNull { it.participantId == currentUserId }?.status == ParticipantStatus.LEAVE
}
