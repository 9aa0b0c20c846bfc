/*
 * Parcelable page argument for the contest list, holding the club user id, which is empty by
 * default. writeToParcel writes that single string and createFromParcel reads it back, so the
 * non-null assertion holds. The @JvmField CREATOR is the static field Android's Parcelable
 * machinery looks up.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Parcel
import android.os.Parcelable

data class ClubContestListPageParameter(
    val clubUserId: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clubUserId)
    }

    class Creator : Parcelable.Creator<ClubContestListPageParameter> {
        override fun createFromParcel(parcel: Parcel): ClubContestListPageParameter =
            ClubContestListPageParameter(
                clubUserId = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ClubContestListPageParameter?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClubContestListPageParameter> = Creator()
    }
}
