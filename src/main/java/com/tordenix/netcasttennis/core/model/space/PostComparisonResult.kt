/*
 * Holds one cover string that can be encoded with kotlinx.serialization or passed through an
 * Android Parcel. writeToParcel and the nested Creator must keep the same field order.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class PostComparisonResult(
    val cover: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cover)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostComparisonResult> = Creator()
    }

    class Creator : Parcelable.Creator<PostComparisonResult> {

        /**
         * Reads back the single string that writeToParcel wrote, and the !! throws if that read
         * gives null.
         */
        override fun createFromParcel(parcel: Parcel): PostComparisonResult =
            PostComparisonResult(
                parcel.readString()!!
            )
        override fun newArray(size: Int): Array<PostComparisonResult?> {
            return arrayOfNulls(size)
        }

    }
}
