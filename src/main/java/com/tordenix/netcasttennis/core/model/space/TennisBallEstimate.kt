/*
 * Holds one predicted tennis ball landing: when it lands, where it lands, its speed, and flags for
 * own half, score and out. JSON keys come from the SerialName tags, and speed keeps its property
 * name. For Android, the class is packed into a Parcel and rebuilt from one by hand.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TennisBallEstimate(
    @SerialName("hit_ground_time")
    val hitGroundTime: Double,
    @SerialName("is_self_half")
    val isSelfHalf: Boolean,
    @SerialName("is_score")
    val isScore: Boolean,
    @SerialName("is_out")
    val isOut: Boolean,
    @SerialName("fall_point_x")
    val fallPointX: Double,
    @SerialName("fall_point_y")
    val fallPointY: Double,
    val speed: Double,
) : Parcelable {
    /**
     * Zero marks no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(hitGroundTime)
        // Each flag is written as the int 1 or 0; any nonzero int reads back as true.
        dest.writeInt(if (isSelfHalf) 1 else 0)
        dest.writeInt(if (isScore) 1 else 0)
        dest.writeInt(if (isOut) 1 else 0)
        dest.writeDouble(fallPointX)
        dest.writeDouble(fallPointY)
        dest.writeDouble(speed)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TennisBallEstimate> {
                // Fields must be read in the same order and types that writeToParcel wrote them,
                // or values land in the wrong fields.
                override fun createFromParcel(parcel: Parcel): TennisBallEstimate =
                    TennisBallEstimate(
                        hitGroundTime = parcel.readDouble(),
                        isSelfHalf = parcel.readInt() != 0,
                        isScore = parcel.readInt() != 0,
                        isOut = parcel.readInt() != 0,
                        fallPointX = parcel.readDouble(),
                        fallPointY = parcel.readDouble(),
                        speed = parcel.readDouble(),
                    )

                override fun newArray(size: Int): Array<TennisBallEstimate?> = arrayOfNulls(size)
            }
    }
}
