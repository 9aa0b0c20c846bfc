/*
 * Tells whether registration closes manually or at a deadline. Each value string equals its
 * serialized name.
 */
package com.tordenix.netcasttennis.core.model.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TournamentRegistrationCloseType(val value: String) {
    @SerialName("Manual")
    MANUAL("Manual"),

    @SerialName("Deadline")
    DEADLINE("Deadline")
}
