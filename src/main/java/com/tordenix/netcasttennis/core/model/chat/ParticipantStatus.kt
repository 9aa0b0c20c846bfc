/*
 * Participant status enum whose SerialName strings match each value; no fromValue fallback is
 * defined.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ParticipantStatus(val value: String) {
    @SerialName("normal") NORMAL("normal"),
    @SerialName("leave") LEAVE("leave"),
    @SerialName("deleted") DELETED("deleted"),
}
