/*
 * Holds per-category unread notice counts decoded from JSON; a missing key falls back to 0, or to
 * an empty LatestSystemNotice.
 */
package com.tordenix.netcasttennis.core.model.notice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnreadNoticeCount(
    @SerialName("like_unread_count") val likeUnreadCount: Int = 0,
    @SerialName("focus_unread_count") val focusUnreadCount: Int = 0,
    @SerialName("comment_unread_count") val commentUnreadCount: Int = 0,
    @SerialName("system_unread_count") val systemUnreadCount: Int = 0,
    @SerialName("latest_system_notice") val latestSystemNotice: LatestSystemNotice = LatestSystemNotice(),
) {
    /**
     * latestSystemNotice is not checked: counts of 0, 0, 0 and 2 give true, and all zeros give
     * false.
     */
    fun hasUnread(): Boolean =
        likeUnreadCount > 0 || focusUnreadCount > 0 || commentUnreadCount > 0 || systemUnreadCount > 0
}
