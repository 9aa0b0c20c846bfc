/*
 * Gives a registration's open or closed phase, and each value string matches its serialized name.
 */
package com.tordenix.netcasttennis.core.model.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TournamentRegistrationPhase(val value: String) {
    @SerialName("Open")
    OPEN("Open"),

    @SerialName("Closed")
    CLOSED("Closed")
}
