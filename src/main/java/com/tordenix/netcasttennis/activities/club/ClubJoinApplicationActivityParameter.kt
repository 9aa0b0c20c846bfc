/*
 * Carries the club service id for ClubJoinApplicationActivity through a Parcel, writing a single
 * string that the CREATOR reads back.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Parcel
import android.os.Parcelable

data class ClubJoinApplicationActivityParameter(
    val clubServiceId: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clubServiceId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClubJoinApplicationActivityParameter> {
            override fun createFromParcel(parcel: Parcel): ClubJoinApplicationActivityParameter {
                // The !! throws if the parcel holds a null string, so a null id never reaches the
                // join screen.
                return ClubJoinApplicationActivityParameter(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ClubJoinApplicationActivityParameter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
