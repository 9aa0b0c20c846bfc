/*
 * Holds one analyzed action clip, built from snake_case JSON through kotlinx.serialization and
 * passed between Android components through a hand-written Parcelable. The writeToParcel method
 * and CREATOR.createFromParcel must handle the fields in the same order, because the parcel
 * carries values with no keys. The ball estimates travel as a count followed by each record. The
 * display color is derived from which feedback lists are non-empty and is never stored.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the JSON has no tennis_ball_estimates key, the default empty list is used. Every other
 * property has no default, so a missing key fails decoding.
 */
@Serializable
data class ActionClipResult(
    @SerialName("action_title")
    val actionTitle: String,
    @SerialName("action_summary")
    val actionSummary: String,
    @SerialName("action_clip_video_url")
    val actionClipVideoUrl: String,
    @SerialName("action_clip_video_meta")
    val actionClipVideoMeta: PostVideoMeta,
    @SerialName("start_time")
    val startTime: Double,
    @SerialName("end_time")
    val endTime: Double,
    @SerialName("action_strengths")
    val actionStrengths: List<String>,
    @SerialName("action_weaknesses")
    val actionWeaknesses: List<String>,
    @SerialName("action_tips")
    val actionTips: List<String>,
    @SerialName("tennis_ball_estimates")
    val tennisBallEstimates: List<TennisBallEstimate> = emptyList()
) : Parcelable {
    // Weaknesses take precedence over tips; otherwise the clip gets the default color.
    val sampleColor: Color
        get() = when {
            actionWeaknesses.isNotEmpty() -> Color(0xFFFF4D1E)
            actionTips.isNotEmpty() -> Color(0xFF2E85FF)
            else -> Color(0xFF057146)
        }

    /**
     * Any new field must be written here and read in createFromParcel at the same position, or
     * every later value is read from the wrong offset.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionTitle)
        dest.writeString(actionSummary)
        dest.writeString(actionClipVideoUrl)
        // The meta is written inline with no type or null marker, so the reader must call
        // PostVideoMeta.CREATOR directly at this point.
        actionClipVideoMeta.writeToParcel(dest, flags)
        dest.writeDouble(startTime)
        dest.writeDouble(endTime)
        dest.writeStringList(actionStrengths)
        dest.writeStringList(actionWeaknesses)
        dest.writeStringList(actionTips)
        // The count prefix tells the reader how many records follow. For example, two estimates
        // write 2 and then two inline records.
        dest.writeInt(tennisBallEstimates.size)
        tennisBallEstimates.forEach { estimate ->
            estimate.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActionClipResult> {
            override fun createFromParcel(parcel: Parcel): ActionClipResult {
                // The !! turns a null, which a desynced parcel could produce, into a
                // NullPointerException instead of an invalid object.
                val actionTitle = parcel.readString()!!
                val actionSummary = parcel.readString()!!
                val actionClipVideoUrl = parcel.readString()!!
                val actionClipVideoMeta = PostVideoMeta.CREATOR.createFromParcel(parcel)!!
                val startTime = parcel.readDouble()
                val endTime = parcel.readDouble()
                val actionStrengths = parcel.createStringArrayList()!!
                val actionWeaknesses = parcel.createStringArrayList()!!
                val actionTips = parcel.createStringArrayList()!!
                val tennisBallEstimatesCount = parcel.readInt()
                // A count of 0 gives an empty range, so no records are read and the list is empty.
                val tennisBallEstimates = (0 until tennisBallEstimatesCount).map {
                    TennisBallEstimate.CREATOR.createFromParcel(parcel)!!
                }
                return ActionClipResult(
                    actionTitle = actionTitle,
                    actionSummary = actionSummary,
                    actionClipVideoUrl = actionClipVideoUrl,
                    actionClipVideoMeta = actionClipVideoMeta,
                    startTime = startTime,
                    endTime = endTime,
                    actionStrengths = actionStrengths,
                    actionWeaknesses = actionWeaknesses,
                    actionTips = actionTips,
                    tennisBallEstimates = tennisBallEstimates
                )
            }

            override fun newArray(size: Int): Array<ActionClipResult?> = arrayOfNulls(size)
        }
    }
}
