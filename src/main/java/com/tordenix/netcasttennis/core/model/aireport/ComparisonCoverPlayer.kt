/*
 * Holds one player's name, video cover URL and NTRP score for a comparison cover, and writes them
 * to a parcel in that order.
 */
package com.tordenix.netcasttennis.core.model.aireport

import android.os.Parcel
import android.os.Parcelable

data class ComparisonCoverPlayer(
    val name: String,
    val videoCoverUrl: String,
    val ntrp: Double
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(videoCoverUrl)
        dest.writeDouble(ntrp)
    }

    companion object CREATOR : Parcelable.Creator<ComparisonCoverPlayer> {
        /**
         * Reads the two strings and the double in write order; the non-null asserts throw if a
         * null string comes back.
         */
        override fun createFromParcel(parcel: Parcel): ComparisonCoverPlayer = ComparisonCoverPlayer(parcel.readString()!!, parcel.readString()!!, parcel.readDouble())
        override fun newArray(size: Int): Array<ComparisonCoverPlayer?> = arrayOfNulls(size)
    }
}
