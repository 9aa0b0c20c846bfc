/*
 * Passes the page mode and an optional club tournament match mode between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same field order, and both enums
 * travel by name.
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode

data class ActivityTypeSelectPageParameter(
    val mode: ActivityTypeSelectPageMode = ActivityTypeSelectPageMode.TYPE_SELECT,
    val matchMode: ClubTournamentMatchMode? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        // A 0 or 1 marker comes before the optional match mode so the reader knows whether a
        // second string follows; for example, TYPE_SELECT with no match mode writes only the mode
        // name and then 0.
        dest.writeInt(if (matchMode == null) 0 else 1)
        matchMode?.let { dest.writeString(it.name) }
    }

    companion object CREATOR : Parcelable.Creator<ActivityTypeSelectPageParameter> {
        /**
         * Reads in the order written; a name that matches no enum constant makes valueOf throw,
         * and a missing string fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): ActivityTypeSelectPageParameter =
            ActivityTypeSelectPageParameter(
                mode = ActivityTypeSelectPageMode.valueOf(parcel.readString()!!),
                matchMode = if (parcel.readInt() == 0) {
                    null
                } else {
                    ClubTournamentMatchMode.valueOf(parcel.readString()!!)
                }
            )

        override fun newArray(size: Int): Array<ActivityTypeSelectPageParameter?> = arrayOfNulls(size)
    }
}
