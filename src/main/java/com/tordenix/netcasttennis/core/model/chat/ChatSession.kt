/*
 * Holds one chat session, decoded from JSON with kotlinx.serialization under snake_case keys and
 * passed between Android components as a Parcelable. Parceling is written by hand: writeToParcel
 * emits fields in a fixed order and CREATOR reads them back in that same order, so the two must
 * change together. Enums travel as their names, and the nested context uses its own parcel code.
 * The optional participant list is prefixed by a null flag and a count.
 */
package com.tordenix.netcasttennis.core.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.utils.AnyToStringSerializer
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 会话
 */
@Serializable
data class ChatSession(
    val id: String,

    @SerialName("session_type")
    val sessionType: SessionType,

    val title: String,
    val description: String,
    val avatar: String,
    val status: SessionStatus,

    @SerialName("creator_id")
    val creatorId: String,

    @SerialName("session_context_data")
    val sessionContextData: ChatSessionContext,

    @SerialName("last_message_id")
    @Serializable(with = AnyToStringSerializer::class)
    val lastMessageId: String,

    @SerialName("last_message_text")
    val lastMessageText: String,

    @SerialName("last_message_at")
    val lastMessageAt: String,

    @SerialName("created_at")
    val createdAt: String,

    @SerialName("updated_at")
    val updatedAt: String,

    val participants: List<ChatSessionParticipant>? = null

) : Parcelable{
    companion object {
        /**
         * The getter builds a new instance on every access, and here participants is an empty list
         * rather than the constructor's null default.
         */
        val empty: ChatSession
            get() = ChatSession(
                id = "",
                sessionType = SessionType.SINGLE,
                title = "",
                description ="",
                avatar ="",
                status = SessionStatus.INITIAL,
                creatorId = "",
                sessionContextData = ChatSessionContext.empty,
                lastMessageId = "",
                lastMessageText = "",
                lastMessageAt = "",
                createdAt = "",
                updatedAt = "",
                participants = emptyList()
            )
        @JvmField val CREATOR: Parcelable.Creator<ChatSession> = object : Parcelable.Creator<ChatSession> {
            // Each readString()!! relies on the writer never storing null. For participants, flag
            // 1 then count 2 gives the range 1..2 and two participants, while count 0 gives the
            // empty range 1..0 and an empty list.
            override fun createFromParcel(parcel: Parcel) = ChatSession(
                parcel.readString()!!,
                SessionType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                SessionStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcelableCreator<ChatSessionContext>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else (1..parcel.readInt()).map { parcelableCreator<ChatSessionParticipant>().createFromParcel(parcel) }
            )
            override fun newArray(size: Int) = arrayOfNulls<ChatSession>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        // Stored by name, so renaming a SessionType or SessionStatus constant makes valueOf throw
        // when an older parcel is read.
        writeString(sessionType.name)
        writeString(title)
        writeString(description)
        writeString(avatar)
        writeString(status.name)
        writeString(creatorId)
        // Written inline by ChatSessionContext itself, matching the parcelableCreator read in
        // createFromParcel.
        sessionContextData.writeToParcel(dest, flags)
        writeString(lastMessageId)
        writeString(lastMessageText)
        writeString(lastMessageAt)
        writeString(createdAt)
        writeString(updatedAt)
        // Writes 0 for null, or else 1, the size and then each participant, so null and empty
        // lists stay distinct.
        if (participants == null) writeInt(0) else { writeInt(1); writeInt(participants.size); participants.forEach { it.writeToParcel(dest, flags) } }
    }
}
