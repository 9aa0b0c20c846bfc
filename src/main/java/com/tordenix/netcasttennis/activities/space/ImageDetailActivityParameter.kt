/*
 * Carries the image viewer's arguments through an intent as a hand-written Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order and with the
 * same types, or they will be read back into the wrong fields.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Parcel
import android.os.Parcelable

/**
 * initIndex is clamped by the screen, so out-of-range values are allowed. localImageUris is used
 * only when useUIimage is true and the list is not empty.
 */
data class ImageDetailActivityParameter(
    val initIndex: Int,
    val imgs: List<String>,
    val useUIimage: Boolean = false,
    val localImageUris: List<String> = emptyList(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(initIndex)
        dest.writeStringList(imgs)
        // The Boolean is stored as an int and read back as "non-zero means true".
        dest.writeInt(if (useUIimage) 1 else 0)
        dest.writeStringList(localImageUris)
    }

    class Creator : Parcelable.Creator<ImageDetailActivityParameter> {
        override fun createFromParcel(parcel: Parcel) = ImageDetailActivityParameter(
            initIndex = parcel.readInt(),
            imgs = parcel.createStringArrayList()!!,
            useUIimage = parcel.readInt() != 0,
            localImageUris = parcel.createStringArrayList()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<ImageDetailActivityParameter>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageDetailActivityParameter> = Creator()
    }
}
