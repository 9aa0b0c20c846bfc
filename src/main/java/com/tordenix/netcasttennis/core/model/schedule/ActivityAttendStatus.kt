/*
 * Attendance states for an activity; each constant's serialized name equals its value string, so
 * either one gives the same JSON form.
 */
package com.tordenix.netcasttennis.core.model.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActivityAttendStatus(val value: String) {
    @SerialName("WaitConfirm")
    WAIT_CONFIRM("WaitConfirm"),

    @SerialName("Confirmed")
    CONFIRMED("Confirmed"),

    @SerialName("Canceled")
    CANCELED("Canceled")
}
