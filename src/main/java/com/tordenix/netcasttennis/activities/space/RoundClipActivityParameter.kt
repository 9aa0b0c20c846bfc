/*
 * Carries a list of round clips as a hand-written Parcelable. writeToParcel writes the list size,
 * then each clip in order. Creator reads the size back and rebuilds that many clips in the same
 * order, so the two sides must stay in step.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.RoundClipResult
import kotlinx.parcelize.parcelableCreator

/**
 * 回合视频 Activity 参数类 —— 承载要展示的回合视频列表。
 */
data class RoundClipActivityParameter(
    val roundClipResults: List<RoundClipResult>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(roundClipResults.size)
        roundClipResults.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RoundClipActivityParameter> {
        override fun createFromParcel(parcel: Parcel): RoundClipActivityParameter {
            val size = parcel.readInt()
            val list = List(size) {
                // Each clip is read with the parcelize creator for RoundClipResult, which must
                // consume exactly what that clip's writeToParcel wrote; otherwise every later clip
                // is misread.
                parcelableCreator<RoundClipResult>().createFromParcel(parcel)
            }
            return RoundClipActivityParameter(list)
        }

        override fun newArray(size: Int): Array<RoundClipActivityParameter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoundClipActivityParameter> = Creator()
    }
}
