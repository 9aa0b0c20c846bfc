/*
 * Models a user's application to a club, with review status, reviewer details and timestamps. It
 * travels in two ways: as JSON through kotlinx.serialization with snake_case keys, and across
 * Android Parcels by hand-written code. writeToParcel and CREATOR.createFromParcel form a pair
 * that must write and read the fields in the same order, with the two nested User objects last.
 * The empty getter supplies a blank placeholder instance.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.collections.emptyList

@Serializable
data class UserClubApplication(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("club_user_id")
    val clubUserId: String,
    @SerialName("club_service_id")
    val clubServiceId: String,
    val reason: String,
    val photos: List<String>,
    val status: ClubApplicationStatus,
    @SerialName("reject_reason")
    val rejectReason: String,
    @SerialName("reviewer_id")
    val reviewerId: String,
    @SerialName("review_time")
    val reviewTime: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("user")
    val user: User,
    @SerialName("club_user")
    val clubUser: User,
) : Parcelable {
    companion object {
        /**
         * This is a getter, so each access builds a new blank instance with PENDING status and
         * empty User values rather than sharing one object.
         */
        val empty
            get() = UserClubApplication(
                id = "",
                userId = "",
                clubUserId = "",
                clubServiceId = "",
                reason = "",
                photos = emptyList(),
                status = ClubApplicationStatus.PENDING,
                rejectReason = "",
                reviewerId = "",
                reviewTime = "",
                createdAt = "",
                updatedAt = "",
                user = User.empty,
                clubUser = User.empty
            )

        @JvmField
        val CREATOR: Parcelable.Creator<UserClubApplication> =
            object : Parcelable.Creator<UserClubApplication> {
                override fun createFromParcel(source: Parcel): UserClubApplication {
                    // Reads the arguments by position, in the exact order writeToParcel wrote
                    // them, so reordering either side shifts every later field. A null string
                    // fails at !! with a NullPointerException.
                    return UserClubApplication(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.createStringArrayList()!!,
                        ClubApplicationStatus.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        User.CREATOR.createFromParcel(source)!!,
                        User.CREATOR.createFromParcel(source)!!
                    )
                }

                override fun newArray(size: Int): Array<UserClubApplication?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(clubUserId)
        dest.writeString(clubServiceId)
        dest.writeString(reason)
        dest.writeStringList(photos)
        // The status is stored by its enum name, so on reading, valueOf throws
        // IllegalArgumentException for any name that ClubApplicationStatus does not declare.
        dest.writeString(status.name)
        dest.writeString(rejectReason)
        dest.writeString(reviewerId)
        dest.writeString(reviewTime)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        // Each User writes its fields inline into the same parcel, so user must come before
        // clubUser to match the two User.CREATOR reads.
        user.writeToParcel(dest, flags)
        clubUser.writeToParcel(dest, flags)
    }
}
