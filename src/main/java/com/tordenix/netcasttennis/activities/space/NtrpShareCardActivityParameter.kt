/*
 * Passes the share page's post id, author name and author avatar through an intent as a
 * Parcelable. The three strings are written and read in the same fixed order, so reordering either
 * side would silently swap the fields.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Parcel
import android.os.Parcelable

data class NtrpShareCardActivityParameter(
    val postId: String,
    val authorName: String,
    val authorAvatar: String,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(postId); dest.writeString(authorName); dest.writeString(authorAvatar)
    }
    class Creator : Parcelable.Creator<NtrpShareCardActivityParameter> {
        /**
         * The arguments are positional, so their order here must match the writeString order
         * above.
         */
        override fun createFromParcel(parcel: Parcel) = NtrpShareCardActivityParameter(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        )
        override fun newArray(size: Int) = arrayOfNulls<NtrpShareCardActivityParameter>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NtrpShareCardActivityParameter> = Creator()
    }
}
