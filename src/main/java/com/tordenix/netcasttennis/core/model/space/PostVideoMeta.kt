/*
 * Holds a post's video metadata, read through kotlinx.serialization with snake_case keys and
 * passed between Android components as a Parcelable. Its derived properties format the duration
 * and give the aspect ratio and fitted size used for layout. aspectFitSize builds on aspectRatio,
 * which falls back to 16:9 when either dimension is not positive.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostVideoMeta(
    val cover: String,
    val format: String,
    @SerialName("resolution_width")
    val resolutionWidth: Int,
    @SerialName("resolution_height")
    val resolutionHeight: Int,
    @SerialName("file_size")
    val fileSize: String,
    val size: Int,
    val duration: Double,
    val bitrate: Int,
    val fps: Double
) : Parcelable {

    val durationText: String
        get() {
            // Fractions are truncated. For example, 125.7 becomes 125 and gives "2m5s", 120 gives
            // "2m", and 45.9 gives "45s".
            val total = duration.toInt()
            if (total < 60) return "${total}s"
            val m = total / 60
            val s = total % 60
            return if (s == 0) "${m}m" else "${m}m${s}s"
        }

    /** 是否有有效的视频分辨率（两个维度均 > 0）。 */
    val hasValidResolution: Boolean
        get() = resolutionWidth > 0 && resolutionHeight > 0

    /** 视频的宽高比 = width / height。 */
    val aspectRatio: Float
        get() = if (hasValidResolution) resolutionWidth.toFloat() / resolutionHeight else 16f / 9f

    /** height > width 则为竖屏视频。 */
    fun isPortraitVideo(): Boolean =
        hasValidResolution && resolutionHeight > resolutionWidth

    /**
     * 计算 aspectFit 模式下视频在容器内的实际绘制尺寸。
     * 一边贴满容器，另一边按宽高比缩放。
     */
    fun aspectFitSize(containerWidth: Float, containerHeight: Float): Pair<Float, Float> {
        // A non-positive container returns a zero size, which also keeps containerHeight from
        // being a divisor.
        if (containerWidth <= 0f || containerHeight <= 0f) return 0f to 0f
        val ar = aspectRatio
        val containerAr = containerWidth / containerHeight
        // A video wider than the container fills its width. For example, 16:9 in a 100x100 box
        // gives 100 x 56.25, and otherwise the video fills the height.
        return if (ar > containerAr) {
            containerWidth to (containerWidth / ar)
        } else {
            (containerHeight * ar) to containerHeight
        }
    }

    /**
     * The write order must match the read order in createFromParcel field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cover)
        dest.writeString(format)
        dest.writeInt(resolutionWidth)
        dest.writeInt(resolutionHeight)
        dest.writeString(fileSize)
        dest.writeInt(size)
        dest.writeDouble(duration)
        dest.writeInt(bitrate)
        dest.writeDouble(fps)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PostVideoMeta> {
        override fun createFromParcel(parcel: Parcel): PostVideoMeta =
            PostVideoMeta(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readDouble()
            )

        override fun newArray(size: Int): Array<PostVideoMeta?> =
            arrayOfNulls(size)
    }

    companion object {
        /** 每次返回一个新的空实例。 */
        val empty: PostVideoMeta
            get() = PostVideoMeta("", "", 0, 0, "", 0, 0.0, 0, 0.0)

        @JvmField
        val CREATOR: Parcelable.Creator<PostVideoMeta> = Creator()
    }
}
