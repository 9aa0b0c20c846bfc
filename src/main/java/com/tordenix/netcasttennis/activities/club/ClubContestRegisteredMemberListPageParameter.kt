/*
 * Carries an activity id and a manage flag between activities through a Parcel, and the CREATOR
 * reads the fields back in the order writeToParcel wrote them.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Parcel
import android.os.Parcelable

data class ClubContestRegisteredMemberListPageParameter(
    val activityId: String,
    val canManage: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero Int as true,
        // so both sides must keep this field order.
        dest.writeInt(if (canManage) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClubContestRegisteredMemberListPageParameter> {
            override fun createFromParcel(parcel: Parcel): ClubContestRegisteredMemberListPageParameter {
                return ClubContestRegisteredMemberListPageParameter(
                    activityId = parcel.readString()!!,
                    canManage = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ClubContestRegisteredMemberListPageParameter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
