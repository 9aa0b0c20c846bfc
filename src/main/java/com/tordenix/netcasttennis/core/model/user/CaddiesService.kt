/*
 * Holds one caddie service listing decoded from JSON, with kotlinx serialization mapping the
 * snake_case keys onto the properties, and lets it travel inside an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must visit the fields in the same order with matching types, since
 * a Parcel carries no field names, so adding or moving a property means editing both. The nested
 * UserIdentity is written and read in place by its own parcel methods.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaddiesService(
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
    val historyOrderHours: Float,
) : Parcelable {
    companion object {
        /**
         * Blank default whose status is PENDING, though isPendingSubmission still returns false
         * for it because its id is empty.
         */
        val empty = CaddiesService(
            id = "",
            userId = "",
            serviceName = "",
            briefIntro = "",
            keyword = "",
            price = 0,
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
            historyOrderHours = 0f,
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<CaddiesService> {
            override fun createFromParcel(parcel: Parcel): CaddiesService {
                // Reads in exact write order; each readString()!! throws if a null string sits at
                // that position, and ServiceStatus.valueOf throws for a name not in the enum.
                return CaddiesService(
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
                    historyOrderHours = parcel.readFloat(),
                )
            }

            override fun newArray(size: Int): Array<CaddiesService?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * True when the service already has a saved ID and is still pending review.
     */
    fun isPendingSubmission(): Boolean {
        // Both the empty string and "0" count as unsaved ids.
        return id.isNotEmpty() && id != "0" && status == ServiceStatus.PENDING
    }
    
    fun getKeywordList(): List<String> {
        // Splits on runs of ASCII or full-width punctuation and whitespace, then drops blanks left
        // by leading or trailing separators; "serve，volley  drill" gives [serve, volley, drill],
        // and an empty keyword gives an empty list.
        return keyword.split(Regex("[,.;!?，。？！\\s]+")).filter { it.isNotEmpty() }
    }
    


    override fun describeContents(): Int {
        return 0
    }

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
        dest.writeStringList(photos)
        // Identity fields go inline with no marker, so createFromParcel must call
        // UserIdentity.CREATOR at this same position.
        identity.writeToParcel(dest, flags)
        // Written as the constant's name, which valueOf on the read side maps back to the same
        // constant.
        dest.writeString(status.name)
        dest.writeString(rejectReason)
        dest.writeString(reviewerId)
        dest.writeString(reviewTime)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeInt(historyOrderCount)
        dest.writeFloat(historyOrderHours)
    }
}
