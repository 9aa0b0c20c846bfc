/*
 * Holds the outcome of a posted video: a rating detail, the original and the clipped-and-combined
 * video URLs with their metadata, and three clip result lists. It is decoded from JSON with
 * kotlinx.serialization and passed between Android components as a hand-written Parcelable.
 * writeToParcel and CREATOR must read and write the same fields in the same order.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three lists default to empty, so JSON that leaves out those keys still decodes.
 */
@Serializable
data class PostVideoResult(
    @SerialName("ntrp_detail") val ntrpDetail: NtrpDetail,
    @SerialName("original_video_url") val originalVideoUrl: String,
    @SerialName("original_video_meta") val originalVideoMeta: PostVideoMeta,
    @SerialName("clipped_and_combined_video_url") val clippedAndCombinedVideoUrl: String,
    @SerialName("clipped_and_combined_video_meta") val clippedAndCombinedVideoMeta: PostVideoMeta,
    @SerialName("round_clip_results") val roundClipResults: List<RoundClipResult> = emptyList(),
    @SerialName("action_clip_results") val actionClipResults: List<ActionClipResult> = emptyList(),
    @SerialName("sample_action_clip_results") val sampleActionClipResults: List<ActionClipResult> = emptyList(),
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostVideoResult> = object : Parcelable.Creator<PostVideoResult> {
            override fun createFromParcel(parcel: Parcel): PostVideoResult {
                // Reads fields in exactly the order writeToParcel writes them, so adding or moving
                // a field means changing both places.
                return PostVideoResult(
                    ntrpDetail = NtrpDetail.CREATOR.createFromParcel(parcel),
                    originalVideoUrl = parcel.readString()!!,
                    originalVideoMeta = PostVideoMeta.CREATOR.createFromParcel(parcel),
                    clippedAndCombinedVideoUrl = parcel.readString()!!,
                    clippedAndCombinedVideoMeta = PostVideoMeta.CREATOR.createFromParcel(parcel),
                    roundClipResults = List(parcel.readInt()) { parcelableCreator<RoundClipResult>().createFromParcel(parcel) },
                    actionClipResults = List(parcel.readInt()) { ActionClipResult.CREATOR.createFromParcel(parcel) },
                    sampleActionClipResults = List(parcel.readInt()) { ActionClipResult.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<PostVideoResult?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The getter builds a new instance on every access, so callers never share one object.
         */
        val empty get() = PostVideoResult(
            ntrpDetail = NtrpDetail.empty,
            originalVideoUrl = "",
            originalVideoMeta = PostVideoMeta.empty,
            clippedAndCombinedVideoUrl = "",
            clippedAndCombinedVideoMeta = PostVideoMeta.empty
        )

        /**
         * Only the original URL and cover are set; everything else, including the three lists,
         * stays as in empty.
         */
        fun fromOriginalVideoUrl(videoUrl: String, cover: String = ""): PostVideoResult {
            // This local name hides the companion property of the same name inside this function.
            val empty = PostVideoResult.empty
            return empty.copy(
                originalVideoUrl = videoUrl,
                originalVideoMeta = empty.originalVideoMeta.copy(cover = cover)
            )
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ntrpDetail.writeToParcel(dest, flags)
        dest.writeString(originalVideoUrl)
        originalVideoMeta.writeToParcel(dest, flags)
        dest.writeString(clippedAndCombinedVideoUrl)
        clippedAndCombinedVideoMeta.writeToParcel(dest, flags)
        // For example, two action clips write 2 and then two records, which the reader rebuilds
        // with List(2).
        dest.writeInt(roundClipResults.size)
        roundClipResults.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(actionClipResults.size)
        actionClipResults.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(sampleActionClipResults.size)
        sampleActionClipResults.forEach { it.writeToParcel(dest, flags) }
    }
}
