/*
 * Enumerates the Pending, Approved and Rejected statuses plus UNKNOWN, each serialized under the
 * same text as its value string.
 */
package com.tordenix.netcasttennis.core.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ServiceStatus(val value: String) {
    @SerialName("")
    UNKNOWN(""),

    @SerialName("Pending")
    PENDING("Pending"),

    @SerialName("Approved")
    APPROVED("Approved"),

    @SerialName("Rejected")
    REJECTED("Rejected")
}
