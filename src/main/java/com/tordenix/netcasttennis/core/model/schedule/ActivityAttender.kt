/*
 * Holds one attendee record of a schedule activity. It is decoded from JSON through
 * kotlinx.serialization, using the snake_case keys in the SerialName annotations, and passed
 * between Android components as a Parcelable. The display helpers read userStatus and the optional
 * embedded user.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ActivityAttender(
    val id: String,
    @SerialName("activity_id")
    val activityId: String,
    @SerialName("activity_type")
    val activityType: String,
    @SerialName("user_id")
    val userId: String,
    val name: String,
    val avatar: String,
    val role: String,
    @SerialName("attend_status")
    val attendStatus: ActivityAttendStatus,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("user_status")
    val userStatus: UserStatus,
    val user: User? = null,
) : Parcelable {
    
    /**
     * Only NORMAL shows the stored name; every other status shows the localized deleted-user
     * string.
     */
    fun getDisplayName(context: Context): String {
        return when (userStatus) {
            UserStatus.NORMAL -> name
            else -> context.getString(R.string.user_deleted)
        }
    }
    
    /**
     * Falls back to NORMAL when user is null, which is the default when the JSON omits it.
     */
    fun getIdentity(): UserIdentityType {
        return user?.identity ?: UserIdentityType.NORMAL
    }
}
