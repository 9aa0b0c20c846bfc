/*
 * Bundles the arguments for opening a chat screen, so they can be passed as a Parcelable or
 * serialized. Each factory fills one way of naming the conversation: a target user with nickname
 * and avatar, an already loaded session, or a session id. The unused ways stay null, and any of
 * them can carry an activity to share.
 */
package com.tordenix.netcasttennis.activities.chat

import android.os.Parcelable
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.schedule.Activity
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ChatActivityParameter(
    val targetUserId: String? = null,
    val targetNickname: String? = null,
    val targetAvatar: String? = null,
    val existingSessionId: String? = null,
    val existingSession: LocalChatSession? = null,
    val activityToShare: Activity? = null
) : Parcelable {
    companion object {
        /**
         * The three user fields are filled by position, while both session fields stay null.
         */
        fun forTargetUser(targetUserId: String, targetNickname: String, targetAvatar: String, activityToShare: Activity? = null) =
            ChatActivityParameter(targetUserId, targetNickname, targetAvatar, activityToShare = activityToShare)

        fun forSession(session: LocalChatSession, activityToShare: Activity? = null) =
            ChatActivityParameter(existingSession = session, activityToShare = activityToShare)

        fun forSessionId(sessionId: String, activityToShare: Activity? = null) =
            ChatActivityParameter(existingSessionId = sessionId, activityToShare = activityToShare)
    }
}
