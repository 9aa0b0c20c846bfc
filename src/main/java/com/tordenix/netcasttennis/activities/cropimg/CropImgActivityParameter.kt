/*
 * Carries the crop screen's arguments (a title, an image Uri and an optional fixed aspect ratio)
 * through an Intent or Bundle with hand-written Parcelable code. createFromParcel must read the
 * fields in exactly the order writeToParcel wrote them.
 */
package com.tordenix.netcasttennis.activities.cropimg

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CropImgActivityParameter(
    val title: String,
    val uri: Uri,
    val setRatio: Boolean,
    val ratioX: Int,
    val ratioY: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeParcelable(uri, flags)
        // The Boolean is stored as an Int, 1 or 0, and reading treats any nonzero value as true.
        dest.writeInt(if (setRatio) 1 else 0)
        dest.writeInt(ratioX)
        dest.writeInt(ratioY)
    }

    class Creator : Parcelable.Creator<CropImgActivityParameter> {
        override fun createFromParcel(parcel: Parcel) = CropImgActivityParameter(
            title = parcel.readString()!!,
            uri = parcel.readParcelable<Uri>(CropImgActivityParameter::class.java.classLoader)!!,
            setRatio = parcel.readInt() != 0,
            ratioX = parcel.readInt(),
            ratioY = parcel.readInt(),
        )
        override fun newArray(size: Int) = arrayOfNulls<CropImgActivityParameter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropImgActivityParameter> = Creator()
    }
}
