/*
 * Models a coach's service listing: kotlinx.serialization maps it from snake_case JSON keys, and
 * it implements Parcelable so it can travel between Android components. writeToParcel emits every
 * field in a fixed sequence, and the nested Creator reads them back in that same sequence. Two
 * derived properties sit alongside the data: one checks whether a persisted service is awaiting
 * review, and the other splits the raw keyword string into display tokens. The companion object
 * exposes the CREATOR that Android requires, plus an empty template.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 教练服务数据类
 */
@Serializable
data class CoachService(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("service_name") val serviceName: String,
    @SerialName("brief_intro") val briefIntro: String,
    val keyword: String,
    val price: Long,
    val duration: Int,
    val weight: Double,
    val height: Double,
    val photos: List<String>,
    val identity: UserIdentity,
    val status: ServiceStatus,
    @SerialName("reject_reason") val rejectReason: String,
    @SerialName("reviewer_id") val reviewerId: String,
    @SerialName("review_time") val reviewTime: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    @SerialName("history_order_count") val historyOrderCount: Int,
    @SerialName("history_order_hours") val historyOrderHours: Float,
) : Parcelable {

    /**
     * The write order here is a contract with Creator.createFromParcel, which reads the same
     * primitives in the same order. Reordering, adding or removing a line on only one side shifts
     * every later read and corrupts or crashes restoration.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(serviceName)
        dest.writeString(briefIntro)
        dest.writeString(keyword)
        dest.writeLong(price)
        dest.writeInt(duration)
        dest.writeDouble(weight)
        dest.writeDouble(height)
        // Paired with createStringArrayList on the read side, so photos comes back as a mutable
        // ArrayList holding the same elements.
        dest.writeStringList(photos)
        // Writes the identity's fields directly into this parcel, with no length prefix or type
        // marker. UserIdentity.CREATOR.createFromParcel must therefore consume exactly those bytes
        // at this position before the status string is read.
        identity.writeToParcel(dest, flags)
        // Stores the enum constant's name rather than its ordinal. The reader restores it with
        // ServiceStatus.valueOf, which throws IllegalArgumentException if the written name matches
        // no current constant.
        dest.writeString(status.name)
        dest.writeString(rejectReason)
        dest.writeString(reviewerId)
        dest.writeString(reviewTime)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeInt(historyOrderCount)
        dest.writeFloat(historyOrderHours)
    }

    /**
     * Zero signals that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * 判断服务是否已进入待审核提交流程。
     *
     * @return 当服务具备真实 ID 且状态为待审核时返回 true。
     */
    val isPendingSubmission: Boolean
        get() = id.isNotEmpty() && id != "0" && status == ServiceStatus.PENDING

    /**
     * 将原始关键词按照逗号、句点、分号、问号、感叹号与空白字符拆分成可复用的展示列表。
     *
     * @return 已清洗的关键字列表，过滤掉空字符串与重复分隔符产生的空项。
     */
    val keywordList: List<String>
        get() = keyword
            .split(Regex("[,.;!?，。？！\\s]+"))
            .filter { it.isNotEmpty() }

    /**
     * Parcelable 约束所需的 Creator 实现。
     */
    class Creator : Parcelable.Creator<CoachService> {
        /**
         * 将 Parcel 数据还原为 [CoachService] 实例。
         *
         * @param parcel 传输过程中序列化后的 Parcel。
         * @return 还原后的教练服务对象。
         */
        override fun createFromParcel(parcel: Parcel): CoachService = CoachService(
            id = parcel.readString()!!,
            userId = parcel.readString()!!,
            serviceName = parcel.readString()!!,
            briefIntro = parcel.readString()!!,
            keyword = parcel.readString()!!,
            price = parcel.readLong(),
            duration = parcel.readInt(),
            weight = parcel.readDouble(),
            height = parcel.readDouble(),
            photos = parcel.createStringArrayList()!!,
            identity = UserIdentity.CREATOR.createFromParcel(parcel),
            status = ServiceStatus.valueOf(parcel.readString()!!),
            rejectReason = parcel.readString()!!,
            reviewerId = parcel.readString()!!,
            reviewTime = parcel.readString()!!,
            createdAt = parcel.readString()!!,
            updatedAt = parcel.readString()!!,
            historyOrderCount = parcel.readInt(),
            historyOrderHours = parcel.readFloat()
        )

        /**
         * 为批量参数提供空数组实现，满足 Parcelable 的约定。
         *
         * @param size 请求创建的数组长度。
         * @return 固定长度的可空数组。
         */
        override fun newArray(size: Int): Array<CoachService?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * 创建一个符合 Parcelable 约束的 Creator 实现。
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CoachService> = Creator()

        /**
         * 返回默认的空实例。
         */
        val empty: CoachService
            get() = CoachService(
                id = "",
                userId = "",
                serviceName = "",
                briefIntro = "",
                keyword = "",
                price = 0L,
                duration = 0,
                weight = 0.0,
                height = 0.0,
                photos = emptyList(),
                identity = UserIdentity.empty,
                status = ServiceStatus.PENDING,
                rejectReason = "",
                reviewerId = "",
                reviewTime = "",
                createdAt = "",
                updatedAt = "",
                historyOrderCount = 0,
                historyOrderHours = 0f
            )
    }
}
