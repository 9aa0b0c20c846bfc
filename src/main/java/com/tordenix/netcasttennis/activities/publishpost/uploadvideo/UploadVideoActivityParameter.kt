/*
 * Carries up to three nullable strings (video URL, cover URL and camera video id) between Android
 * components through a hand-written Parcelable. writeToParcel writes the fields in a fixed order
 * and createFromParcel reads them back positionally, so both methods must change together.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import android.os.Parcel
import android.os.Parcelable

data class UploadVideoActivityParameter(
    val videoOssUrl: String? = null,
    val videoCoverOssUrl: String? = null,
    val cameraVideoId: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UploadVideoActivityParameter> {
        /**
         * A null written by writeString reads back as null, so unset fields keep their null
         * defaults after the round trip.
         */
        override fun createFromParcel(parcel: Parcel): UploadVideoActivityParameter {
            return UploadVideoActivityParameter(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UploadVideoActivityParameter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoOssUrl)
        dest.writeString(videoCoverOssUrl)
        dest.writeString(cameraVideoId)
    }
}
