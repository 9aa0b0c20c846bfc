/*
 * Holds a chat session's activity id, serialized under "activity_id" and parcelable for passing
 * between Android components.
 */
package com.tordenix.netcasttennis.core.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ChatSessionContext(
    @SerialName("activity_id") val activityId: String,
) : Parcelable {
    companion object {
        /**
         * A getter rather than a stored value, so each access builds a new instance.
         */
        val empty: ChatSessionContext
            get() = ChatSessionContext(activityId = "")
    }
}
