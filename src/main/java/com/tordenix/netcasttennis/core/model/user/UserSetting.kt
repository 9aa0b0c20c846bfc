/*
 * Five boolean user preference switches, read from snake_case JSON keys and passable between
 * Android components as a Parcelable.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding fails if any of the five JSON keys is missing.
 */
@Serializable
@Parcelize
data class UserSetting(
    @SerialName("is_show_self_content")
    val isShowSelfContent: Boolean,
    @SerialName("is_show_teammate_preference")
    val isShowTeammatePreference: Boolean,
    @SerialName("is_personal_recommend_available")
    val isPersonalRecommendAvailable: Boolean,
    @SerialName("is_system_notice_available")
    val isSystemNoticeAvailable: Boolean,
    @SerialName("is_user_message_notice_available")
    val isUserMessageNoticeAvailable: Boolean
) : Parcelable {

    companion object {
        // Default settings with every option enabled
        fun getEmpty(): UserSetting {
            // Arguments are positional, so they follow the constructor's field order.
            return UserSetting(true,true,true,true,true)
        }
    }
}
