/*
 * Post is the feed item model, read from JSON through kotlinx.serialization under snake_case keys
 * and passed between Android components through a hand-written Parcelable. writeToParcel and
 * CREATOR.createFromParcel walk the fields in the same fixed order: strings directly, enums by
 * name, booleans as 1/0 ints, and nested models through their own parcel code. The companion's
 * empty builds a placeholder post that isValid rejects. getPostCover and getDisplayRatio both pick
 * their source by postType.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Post模型
 */
@Serializable
data class Post(
    @SerialName("id")
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("post_author")
    val postAuthor: PostAuthor,
    @SerialName("content")
    val content: String,
    @SerialName("post_type")
    val postType: PostType,
    @SerialName("post_image_result")
    val postImageResult: PostImageResult,
    @SerialName("original_video_url")
    val originalVideoUrl: String,
    @SerialName("post_video_result")
    val postVideoResult: PostVideoResult,
    @SerialName("address_valid")
    val addressValid: Boolean,
    @SerialName("address")
    val address: GeoAddress,
    @SerialName("post_status")
    val postStatus: PostStatus,
    @SerialName("sync_to_community")
    val syncToCommunity: Boolean,
    @SerialName("sync_report_detail")
    val syncReportDetail: Boolean,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("like_count")
    val likeCount: Int,
    @SerialName("is_like")
    val isLike: Boolean,
    @SerialName("post_comparison_result")
    val postComparisonResult: PostComparisonResult = PostComparisonResult()
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The write order must match createFromParcel field for field, because the parcel stores no
     * keys. Adding, removing or reordering a field means changing both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        postAuthor.writeToParcel(dest, flags)
        dest.writeString(content)
        // The enum is written by name and read back with valueOf, which throws
        // IllegalArgumentException if the name is not a current constant. Renaming a constant
        // therefore breaks parcels written under the old name.
        dest.writeString(postType.name)
        postImageResult.writeToParcel(dest, flags)
        dest.writeString(originalVideoUrl)
        postVideoResult.writeToParcel(dest, flags)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (addressValid) 1 else 0)
        address.writeToParcel(dest, flags)
        dest.writeString(postStatus.name)
        dest.writeInt(if (syncToCommunity) 1 else 0)
        dest.writeInt(if (syncReportDetail) 1 else 0)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeInt(likeCount)
        dest.writeInt(if (isLike) 1 else 0)
        postComparisonResult.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Post> = object : Parcelable.Creator<Post> {
            override fun createFromParcel(parcel: Parcel): Post {
                // Each readString()!! throws a NullPointerException if the parcel holds a null
                // string at that position. Arguments are evaluated in the order written, so this
                // order is the read order.
                return Post(
                    id = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    postAuthor = parcelableCreator<PostAuthor>().createFromParcel(parcel),
                    content = parcel.readString()!!,
                    postType = PostType.valueOf(parcel.readString()!!),
                    postImageResult = PostImageResult.CREATOR.createFromParcel(parcel),
                    originalVideoUrl = parcel.readString()!!,
                    postVideoResult = PostVideoResult.CREATOR.createFromParcel(parcel),
                    addressValid = parcel.readInt() != 0,
                    address = parcelableCreator<GeoAddress>().createFromParcel(parcel),
                    postStatus = PostStatus.valueOf(parcel.readString()!!),
                    syncToCommunity = parcel.readInt() != 0,
                    syncReportDetail = parcel.readInt() != 0,
                    createdAt = parcel.readString()!!,
                    updatedAt = parcel.readString()!!,
                    likeCount = parcel.readInt(),
                    isLike = parcel.readInt() != 0,
                    postComparisonResult = PostComparisonResult.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
        }

        /**
         * Because this is a getter, each access creates a new instance. postComparisonResult takes
         * its constructor default, and the empty id makes isValid() return false.
         */
        val empty: Post
            get() = Post(
                id = "",
                userId = "",
                postAuthor = PostAuthor.empty,
                content = "",
                postType = PostType.IMAGE,
                postImageResult = PostImageResult.empty,
                originalVideoUrl = "",
                postVideoResult = PostVideoResult.empty,
                addressValid = false,
                address = GeoAddress.empty,
                postStatus = PostStatus.ANALYZE_PROCESSING,
                syncToCommunity = false,
                syncReportDetail = false,
                createdAt = "",
                updatedAt = "",
                likeCount = 0,
                isLike = false
            )
    }

    /**
     * 校验 Post 是否有效
     */
    fun isValid(): Boolean {
        // For example, an id of "" or "0" gives false, and "12" gives true.
        return id.isNotEmpty() && id != "0"
    }

    /**
     * 从 Post 中提取封面URL
     */
    fun getPostCover(): String {
        // The when is used as an expression over every PostType constant, so adding a new constant
        // will not compile until a branch is added here.
        return when (postType) {
            PostType.IMAGE -> postImageResult.cover
            PostType.VIDEO -> postVideoResult.originalVideoMeta.cover
            PostType.COMPARISON -> postComparisonResult.cover
        }
    }

    /**
     * 获取用于瀑布流/卡片展示的类型比例
     * - 非竖屏视频：4:3 (1.333)
     * - 其他（竖屏视频、图片、演示等）：默认 1.0
     */
    fun getDisplayRatio(): Double {
        // Worked cases: an image or comparison post gives 1.0. A video with aspectRatio 0.5625
        // gives 1.0. A video with aspectRatio 1.78, or exactly 1.0, gives 4/3 ≈ 1.333. A video
        // without a valid resolution falls back to 1.0.
        if (postType != PostType.VIDEO) return 1.0
        val meta = postVideoResult.originalVideoMeta
        if (!meta.hasValidResolution) return 1.0
        return if (meta.aspectRatio < 1.0) {
            1.0         // 竖屏
        } else {
            4.0 / 3.0
        }
    }
}
