/*
 * Carries the filled-in identity, the ID card photo URIs and the club flag from the identity form
 * to the selfie screen as an Intent extra. Parceling is hand-written, so writeToParcel and CREATOR
 * must handle the same fields in the same order: the identity, the URI count, each URI, then the
 * flag as 1 or 0.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.user.UserIdentity

data class SelfPhotoTakeActivityParameter(
    val userIdentity: UserIdentity,
    val identityImages: List<Uri>,
    val isClubRegister: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        userIdentity.writeToParcel(dest, flags)
        // The count is written first so createFromParcel knows how many URIs to read. For example,
        // two photos are written as the int 2 followed by two Uri parcelables.
        dest.writeInt(identityImages.size)
        for (uri in identityImages) {
            dest.writeParcelable(uri, flags)
        }
        dest.writeInt(if (isClubRegister) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfPhotoTakeActivityParameter> =
            object : Parcelable.Creator<SelfPhotoTakeActivityParameter> {
                override fun createFromParcel(parcel: Parcel): SelfPhotoTakeActivityParameter {
                    val identity =
                        UserIdentity.CREATOR.createFromParcel(parcel)
                    val uriSize = parcel.readInt()
                    val uris = ArrayList<Uri?>(uriSize)
                    for (i in 0 until uriSize) {
                        uris += parcel.readParcelable<Uri>(
                            SelfPhotoTakeActivityParameter::class.java.classLoader,
                        )
                    }
                    // Any non-zero int reads as true, which matches the 1 written for a club
                    // registration.
                    val isClubRegister = parcel.readInt() != 0
                    @Suppress("UNCHECKED_CAST")
                    return SelfPhotoTakeActivityParameter(
                        userIdentity = identity,
                        identityImages = uris as List<Uri>,
                        isClubRegister = isClubRegister,
                    )
                }

                override fun newArray(size: Int): Array<SelfPhotoTakeActivityParameter?> =
                    arrayOfNulls(size)
            }
    }
}
