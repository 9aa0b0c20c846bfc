/*
 * Room stores this chat session row in the chat_sessions table, and kotlinx serialization can also
 * encode it. It implements Parcelable by hand so it can be sent through Android parcels.
 * writeToParcel and CREATOR.createFromParcel must touch the fields in exactly the same order:
 * fifteen scalar fields, then a participant count with each participant, then userId. Adding or
 * moving a field means changing both methods together.
 */
package com.tordenix.netcasttennis.core.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant
import com.tordenix.netcasttennis.core.model.chat.SessionStatus
import com.tordenix.netcasttennis.core.model.chat.SessionType
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * The composite index is on userId first and updatedAt second. Lookups that filter by userId and
 * sort or range on updatedAt can use it.
 */
@Serializable
@Entity(
    tableName = "chat_sessions",
    indices = [
        Index("userId", "updatedAt")
    ]
)
data class LocalChatSession(
    @PrimaryKey val id: String,
    val sessionType: String,
    val title: String,
    val sessionDescription: String,
    val avatar: String,
    val status: String,
    val creatorId: String,
    val lastMessageId: String,
    val lastMessageText: String,
    val lastMessageAt: String,
    val unreadCount: Int,
    val lastReadMessageId: String = "0",
    val createdAt: String,
    val updatedAt: String,
    val otherUserId: String = "",
    val participants: List<ChatSessionParticipant> = emptyList(),
    val userId: String = ""
) : Parcelable {



    /**
     * Parcels carry no field names, so this write order is the only contract with
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(sessionType)
        parcel.writeString(title)
        parcel.writeString(sessionDescription)
        parcel.writeString(avatar)
        parcel.writeString(status)
        parcel.writeString(creatorId)
        parcel.writeString(lastMessageId)
        parcel.writeString(lastMessageText)
        parcel.writeString(lastMessageAt)
        // unreadCount is the only Int among the leading fields, so the reader must call readInt at
        // this same position.
        parcel.writeInt(unreadCount)
        parcel.writeString(lastReadMessageId)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(otherUserId)

        // 手动处理列表
        parcel.writeInt(participants.size)
        // Each participant writes itself inline with no length of its own. The count written just
        // before tells the reader how many to consume.
        participants.forEach { it.writeToParcel(parcel, flags) }

        // userId comes after the list, so the reader gets it only after the participant loop ends.
        parcel.writeString(userId)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * As a getter, this builds a new placeholder on every access, with SINGLE type, INITIAL
         * status and lastReadMessageId "0".
         */
        val empty get() = LocalChatSession(
            id = "",
            sessionType = SessionType.SINGLE.value,
            title = "",
            sessionDescription = "",
            avatar = "",
            status = SessionStatus.INITIAL.value,
            creatorId = "",
            lastMessageId = "",
            lastMessageText = "",
            lastMessageAt = "",
            unreadCount = 0,
            lastReadMessageId = "0",
            createdAt = "",
            updatedAt = "",
            otherUserId = "",
            participants = emptyList(),
            userId = ""
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LocalChatSession> = object : Parcelable.Creator<LocalChatSession> {
            // The `!!` reads throw if a null string was written. writeToParcel only writes the
            // non-null properties.
            override fun createFromParcel(parcel: Parcel): LocalChatSession {
                return LocalChatSession(
                    id = parcel.readString()!!,
                    sessionType = parcel.readString()!!,
                    title = parcel.readString()!!,
                    sessionDescription = parcel.readString()!!,
                    avatar = parcel.readString()!!,
                    status = parcel.readString()!!,
                    creatorId = parcel.readString()!!,
                    lastMessageId = parcel.readString()!!,
                    lastMessageText = parcel.readString()!!,
                    lastMessageAt = parcel.readString()!!,
                    unreadCount = parcel.readInt(),
                    lastReadMessageId = parcel.readString()!!,
                    createdAt = parcel.readString()!!,
                    updatedAt = parcel.readString()!!,
                    otherUserId = parcel.readString()!!,
                    participants = mutableListOf<ChatSessionParticipant>().also { list ->
                        val size = parcel.readInt()
                        // A count of zero yields an empty list.
                        repeat(size) {
                            list.add(parcelableCreator<ChatSessionParticipant>().createFromParcel(parcel))
                        }
                    },
                    userId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LocalChatSession?> {
                return arrayOfNulls(size)
            }
        }
    }
}
