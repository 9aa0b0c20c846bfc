/*
 * Holds a player's id, name and avatar. It is serialized with userId under the key "user_id" and
 * parceled through a hand-written CREATOR that reads the three strings in the order writeToParcel
 * writes them.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing a tennis player
 */
@Serializable
data class Player(
    @SerialName("user_id")
    val userId: String,
    val name: String,
    val avatar: String
) : Parcelable {
    /**
     * empty is a getter, so each access builds a new Player with userId "0".
     */
    companion object {
        // Placeholder player with empty values
        val empty
            get() = Player(
                userId = "0",
                name = "",
                avatar = ""
            )

        @JvmField
        val CREATOR: Parcelable.Creator<Player> = object : Parcelable.Creator<Player> {
            override fun createFromParcel(parcel: Parcel): Player {
                // The reads must match the writeToParcel order: userId, name, then avatar. Each !!
                // throws NullPointerException if a null string is read.
                return Player(
                    userId = parcel.readString()!!,
                    name = parcel.readString()!!,
                    avatar = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Player?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
        dest.writeString(avatar)
    }
}
