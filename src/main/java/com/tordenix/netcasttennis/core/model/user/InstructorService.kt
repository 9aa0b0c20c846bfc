/*
 * Models an instructor's offered service, decoded from snake_case JSON keys by
 * kotlinx.serialization and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR handle the same fields in one fixed order, with the nested UserIdentity written inline
 * and the status stored by its enum name. The companion's empty value is a placeholder with blank
 * strings and zero numbers.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstructorService(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("service_name")
    val serviceName: String,
    @SerialName("brief_intro")
    val briefIntro: String,
    val keyword: String,
    val price: Long,
    val duration: Int,
    val weight: Double,
    val height: Double,
    val photos: List<String>,
    val identity: UserIdentity,
    val status: ServiceStatus,
    @SerialName("reject_reason")
    val rejectReason: String,
    @SerialName("reviewer_id")
    val reviewerId: String,
    @SerialName("review_time")
    val reviewTime: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("history_order_count")
    val historyOrderCount: Int,
    @SerialName("history_order_hours")
    val historyOrderHours: Float
) : Parcelable {
    /**
     * True only for a real id that is neither blank nor "0" and has PENDING status, so the empty
     * placeholder gives false even though its status is PENDING.
     */
    fun isPendingSubmission() = id.isNotEmpty() && id != "0" && status == ServiceStatus.PENDING

    // Splits the keyword string on ASCII and full-width punctuation or whitespace, dropping empty parts
    fun getKeywordList() = keyword
        .split(Regex("[,.;!?，。？！\\s]+"))
        .filter { it.isNotEmpty() }

    companion object {
        /**
         * The id is blank here, so isPendingSubmission returns false for this value.
         */
        val empty = InstructorService(
            "", "", "", "", "", 0L, 0, 0.0, 0.0,
            emptyList(), UserIdentity.empty, ServiceStatus.PENDING, "", "", "",
            "", "", 0, 0f
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<InstructorService> {
            // Reads must follow writeToParcel's order exactly, since one misplaced read shifts
            // every later field; each !! throws if a null string or list was read.
            override fun createFromParcel(parcel: Parcel) = InstructorService(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.createStringArrayList()!!,
                UserIdentity.CREATOR.createFromParcel(parcel),
                ServiceStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<InstructorService?>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must be changed the same way in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(serviceName)
        parcel.writeString(briefIntro)
        parcel.writeString(keyword)
        parcel.writeLong(price)
        parcel.writeInt(duration)
        parcel.writeDouble(weight)
        parcel.writeDouble(height)
        parcel.writeStringList(photos)
        // The identity is written with no marker, so the reader calls UserIdentity.CREATOR at this
        // same position.
        identity.writeToParcel(parcel, flags)
        // The status is stored by name, and valueOf on the reading side throws if that name
        // matches no ServiceStatus constant.
        parcel.writeString(status.name)
        parcel.writeString(rejectReason)
        parcel.writeString(reviewerId)
        parcel.writeString(reviewTime)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(historyOrderCount)
        parcel.writeFloat(historyOrderHours)
    }
}
