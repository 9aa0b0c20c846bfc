/*
 * Serializable request body for a club application; only clubServiceId is renamed in the encoded
 * form, to club_service_id, while reason and photos keep their property names.
 */
package com.tordenix.netcasttennis.core.net.req.application

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitUserClubApplicationReq(
    @SerialName("club_service_id")
    val clubServiceId: String,
    val reason: String,
    val photos: List<String>,
)
