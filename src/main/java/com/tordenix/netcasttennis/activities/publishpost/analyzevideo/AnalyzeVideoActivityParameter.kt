/*
 * Carries the post to analyze and an optional camera video id into AnalyzeVideoActivity through a
 * Parcel. writeToParcel and CREATOR must keep the same order: first the post, written by Post's
 * own parcel code, then the id string.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.Post

/**
 * 分析视频页面参数。
 *
 * @param analyzePendingPost 完整的动态对象，必填。
 * @param cameraVideoId 关联的拍摄记录 ID，可选。
 */
data class AnalyzeVideoActivityParameter(
    val analyzePendingPost: Post,
    val cameraVideoId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyzeVideoActivityParameter> =
            object : Parcelable.Creator<AnalyzeVideoActivityParameter> {
                override fun createFromParcel(parcel: Parcel): AnalyzeVideoActivityParameter {
                    // Reads the post first to match writeToParcel; readString gives null back when
                    // writeString was given a null id.
                    val analyzePendingPost = Post.CREATOR.createFromParcel(parcel)
                    val cameraVideoId = parcel.readString()
                    return AnalyzeVideoActivityParameter(analyzePendingPost, cameraVideoId)
                }

                override fun newArray(size: Int): Array<AnalyzeVideoActivityParameter?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        analyzePendingPost.writeToParcel(dest, flags)
        dest.writeString(cameraVideoId)
    }
}
