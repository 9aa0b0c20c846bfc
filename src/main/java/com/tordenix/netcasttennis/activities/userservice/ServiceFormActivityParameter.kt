/*
 * Carries the inputs of the service form between activities: whether it edits an existing service,
 * optional identity photo URIs, an optional UserIdentity and the club flag. Parceling is
 * hand-written. Each nullable field is preceded by an int marker, 0 for null and 1 for present,
 * and createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.user.UserIdentity

data class ServiceFormActivityParameter(
    val isFromEdit: Boolean,
    val identityImages: List<Uri>? = null,
    val userIdentity: UserIdentity? = null,
    val isClubRegister: Boolean = false,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ServiceFormActivityParameter> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) =
                    ServiceFormActivityParameter(
                        isFromEdit = parcel.readInt() != 0,
                        identityImages =
                            if (parcel.readInt() == 0) {
                                null
                            } else {
                                (0 until parcel.readInt()).map {
                                    parcel.readParcelable<Uri>(
                                        ServiceFormActivityParameter::class.java.classLoader,
                                    )
                                } as List<Uri>
                            },
                        userIdentity =
                            if (parcel.readInt() != 0) {
                                UserIdentity.CREATOR.createFromParcel(parcel)
                            } else {
                                null
                            },
                        isClubRegister = parcel.readInt() != 0,
                    )

                override fun newArray(size: Int) = arrayOfNulls<ServiceFormActivityParameter>(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeInt(if (isFromEdit) 1 else 0)
        if (identityImages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count follows the marker. For example, three photos are written as 1, 3, then
            // three Uri parcelables, while null is written as a single 0.
            dest.writeInt(identityImages.size)
            identityImages.forEach { dest.writeParcelable(it, flags) }
        }
        if (userIdentity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userIdentity.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isClubRegister) 1 else 0)
    }
}
