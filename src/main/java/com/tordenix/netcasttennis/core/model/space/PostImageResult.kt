/*
 * Carries a cover string plus further image strings. It is parcelled as a string followed by a
 * string list, and Creator rebuilds it in that same order.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class PostImageResult(
    val cover: String,
    val images: List<String>,
) : Parcelable{
    /** The cover followed by the remaining images. */
    val imageList : List<String>
        get() = listOf(cover) + images
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<PostImageResult> = Creator()

        /**
         * A getter, so each access builds a new instance rather than returning a shared one.
         */
        val empty:PostImageResult
            get() = PostImageResult(
                "",
                emptyList()
            )
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cover)
        // createFromParcel must read these in this same order, cover first and then images.
        dest.writeStringList(images)
    }

    class Creator : Parcelable.Creator<PostImageResult> {

        override fun createFromParcel(parcel: Parcel): PostImageResult =
            PostImageResult(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        override fun newArray(size: Int): Array<PostImageResult?> {
            return arrayOfNulls(size)
        }
    }
}
