/*
 * Parcelable page argument carrying the id of the contest to show. The Creator reads back the
 * single string writeToParcel wrote, so the non-null assertion holds. The @JvmField CREATOR
 * exposes it as the static field Android's Parcelable machinery looks up.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Parcel
import android.os.Parcelable

data class ClubContestDetailPageParameter(
    val activityId: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
    }

    class Creator : Parcelable.Creator<ClubContestDetailPageParameter> {
        override fun createFromParcel(parcel: Parcel): ClubContestDetailPageParameter =
            ClubContestDetailPageParameter(parcel.readString()!!)

        override fun newArray(size: Int): Array<ClubContestDetailPageParameter?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClubContestDetailPageParameter> = Creator()
    }
}
