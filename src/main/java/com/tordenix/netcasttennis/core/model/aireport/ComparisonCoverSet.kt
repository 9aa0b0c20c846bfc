/*
 * Holds one set's game counts for self and opponent, and parcels them as two ints.
 */
package com.tordenix.netcasttennis.core.model.aireport

import android.os.Parcel
import android.os.Parcelable

data class ComparisonCoverSet(
    val selfGames: Int,
    val opponentGames: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selfGames)
        dest.writeInt(opponentGames)
    }

    companion object CREATOR : Parcelable.Creator<ComparisonCoverSet> {
        /**
         * Kotlin evaluates arguments left to right, so the first int read becomes selfGames, which
         * matches the write order.
         */
        override fun createFromParcel(parcel: Parcel): ComparisonCoverSet = ComparisonCoverSet(parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<ComparisonCoverSet?> = arrayOfNulls(size)
    }
}
