/*
 * Represents one participant's entry in a chat session, decoded from JSON with snake_case keys and
 * passable between Android components as a Parcelable.
 */
package com.tordenix.netcasttennis.core.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only createdAt and updatedAt have defaults, so JSON without those keys still decodes, while a
 * missing key for any other field fails decoding.
 */
@Serializable
@Parcelize
data class ChatSessionParticipant(
    val id: String,
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("participant_id")
    val participantId: String,
    val role: String,
    val nickname: String,
    val avatar: String,
    val status: ParticipantStatus,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null
) : Parcelable {

    companion object {
        /**
         * Returns a placeholder with blank strings, NORMAL status and null timestamps.
         */
        fun getEmpty(): ChatSessionParticipant {
            return ChatSessionParticipant(
                id = "",
                sessionId = "",
                participantId = "",
                role = "",
                nickname = "",
                avatar = "",
                status = ParticipantStatus.NORMAL,

            )
        }
    }
}
