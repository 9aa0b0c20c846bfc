/*
 * Defines a club-service record that moves two ways: as JSON through kotlinx.serialization with
 * snake_case keys, and between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order with matching types. The
 * nested identity is written inline by its own writeToParcel and read back through
 * UserIdentity.CREATOR. The status enum crosses the parcel as its name. getEmpty gives a blank
 * starting record with the Emerging level, a score of 5.0 and pending status.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * 俱乐部服务实体
 */
@Serializable
data class ClubService(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("service_name") val serviceName: String,
    @SerialName("club_level") val clubLevel: String,
    @SerialName("club_point") val clubPoint: Int,
    @SerialName("related_session_id") val relatedSessionId: String,
    @SerialName("brief_intro") val briefIntro: String,
    val keyword: String,
    val slogan: String,
    val region: String,
    val address: String,
    @SerialName("activity_intro") val activityIntro: String,
    val score: Double,
    val photos: List<String>,
    val identity: UserIdentity,
    val status: ServiceStatus,
    @SerialName("reject_reason") val rejectReason: String,
    @SerialName("reviewer_id") val reviewerId: String,
    @SerialName("review_time") val reviewTime: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String
) : Parcelable {

    /**
     * 是否为待提交的俱乐部
     *
     * ID 非空且不为 "0"，并且状态为 pending
     */
    val isPendingSubmission: Boolean
        get() = id.isNotEmpty() && id != "0" && status == ServiceStatus.PENDING
    
    /**
     * 获取关键词列表
     */
    val keywordList: List<String>
        get() = keyword.split(Regex("[,.;!?，。？！\\s]+")).filter { it.isNotEmpty() }

    /**
     * Holds the parcel factory and the blank-instance builder, so both can be called without an
     * existing ClubService.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClubService> = object : Parcelable.Creator<ClubService> {
            // Reads fields in exactly the order writeToParcel wrote them, so one misplaced read
            // shifts every later value. Each string read uses !!, so a null string in the parcel
            // throws a NullPointerException.
            override fun createFromParcel(parcel: Parcel): ClubService = ClubService(
                id = parcel.readString()!!,
                userId = parcel.readString()!!,
                serviceName = parcel.readString()!!,
                clubLevel = parcel.readString()!!,
                clubPoint = parcel.readInt(),
                relatedSessionId = parcel.readString()!!,
                briefIntro = parcel.readString()!!,
                keyword = parcel.readString()!!,
                slogan = parcel.readString()!!,
                region = parcel.readString()!!,
                address = parcel.readString()!!,
                activityIntro = parcel.readString()!!,
                score = parcel.readDouble(),
                photos = parcel.createStringArrayList()!!,
                identity = UserIdentity.CREATOR.createFromParcel(parcel),
                status = ServiceStatus.valueOf(parcel.readString()!!),
                rejectReason = parcel.readString()!!,
                reviewerId = parcel.readString()!!,
                reviewTime = parcel.readString()!!,
                createdAt = parcel.readString()!!,
                updatedAt = parcel.readString()!!
            )

            // Returns an array filled with nulls, as the Parcelable.Creator contract expects; the
            // caller fills in the slots.
            override fun newArray(size: Int): Array<ClubService?> = arrayOfNulls(size)
        }

        /**
         * 创建空俱乐部实例
         */
        fun getEmpty(): ClubService = ClubService(
            id = "",
            userId = "",
            serviceName = "",
            clubLevel = ClubLevel.EMERGING.level,  // 默认为 Emerging
            clubPoint = ClubLevel.EMERGING.point,
            relatedSessionId = "",
            briefIntro = "",
            keyword = "",
            slogan = "",
            region = "",
            address = "",
            activityIntro = "",
            score = 5.0,
            photos = emptyList(),
            identity = UserIdentity.empty,
            status = ServiceStatus.PENDING,
            rejectReason = "",
            reviewerId = "",
            reviewTime = "",
            createdAt = "",
            updatedAt = ""
        )
    }

    /**
     * Zero says the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * To add a field, write it here and read it in createFromParcel at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(serviceName)
        dest.writeString(clubLevel)
        dest.writeInt(clubPoint)
        dest.writeString(relatedSessionId)
        dest.writeString(briefIntro)
        dest.writeString(keyword)
        dest.writeString(slogan)
        dest.writeString(region)
        dest.writeString(address)
        dest.writeString(activityIntro)
        dest.writeDouble(score)
        // Pairs with createStringArrayList on the read side.
        dest.writeStringList(photos)
        // Writes the identity inline with no presence marker. The reader therefore calls
        // UserIdentity.CREATOR without any null check.
        identity.writeToParcel(dest, flags)
        // Writes the enum's name, which valueOf turns back into a constant. If a constant is
        // renamed, a parcel holding the old name makes valueOf throw IllegalArgumentException.
        dest.writeString(status.name)
        dest.writeString(rejectReason)
        dest.writeString(reviewerId)
        dest.writeString(reviewTime)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
    }
}
