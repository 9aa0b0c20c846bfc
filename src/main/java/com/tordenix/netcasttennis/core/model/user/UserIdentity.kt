/*
 * Holds a user's identity verification record (real name, identity number, two card images, face
 * photo and its capture time, wxid), both as a kotlinx-serializable JSON model and as an Android
 * Parcelable. JSON keys come from the snake_case @SerialName values, while wxid uses its property
 * name. Parcel support is written by hand, so writeToParcel and CREATOR must read and write the
 * fields in the same order.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserIdentity(
    @SerialName("real_name")
    val realName: String,
    @SerialName("identity_number")
    val identityNumber: String,
    @SerialName("identity_card_person_img")
    val identityCardPersonImg: String,
    @SerialName("identity_card_nation_img")
    val identityCardNationImg: String,
    @SerialName("face_photo")
    val facePhoto: String,
    @SerialName("face_photo_take_time")
    val facePhotoTakeTime: String,
    val wxid: String,
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcel is positional, so this write order must match the read order in createFromParcel;
     * reordering one side silently swaps field values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(realName)
        dest.writeString(identityNumber)
        dest.writeString(identityCardPersonImg)
        dest.writeString(identityCardNationImg)
        dest.writeString(facePhoto)
        dest.writeString(facePhotoTakeTime)
        dest.writeString(wxid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserIdentity> = object : Parcelable.Creator<UserIdentity> {
            // Each readString is forced with !!, so a parcel holding a null string throws
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel) = UserIdentity(
                realName = parcel.readString()!!,
                identityNumber = parcel.readString()!!,
                identityCardPersonImg = parcel.readString()!!,
                identityCardNationImg = parcel.readString()!!,
                facePhoto = parcel.readString()!!,
                facePhotoTakeTime = parcel.readString()!!,
                wxid = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<out UserIdentity?> = arrayOfNulls(size)
        }

        /**
         * A getter, so every access builds a new instance with every field set to an empty string.
         */
        val empty get() = UserIdentity(
            realName = "",
            identityNumber = "",
            identityCardPersonImg = "",
            identityCardNationImg = "",
            facePhoto = "",
            facePhotoTakeTime = "",
            wxid = "",
        )
    }
}
