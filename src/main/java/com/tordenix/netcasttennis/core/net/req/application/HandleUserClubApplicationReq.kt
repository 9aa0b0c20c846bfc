/*
 * Serializable request body holding application_id, status and reject_reason, all three required
 * strings with no defaults.
 */
package com.tordenix.netcasttennis.core.net.req.application

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HandleUserClubApplicationReq(
    @SerialName("application_id")
    val applicationId: String,
    val status: String,
    @SerialName("reject_reason")
    val rejectReason: String
)
