/*
 * Serializable request body holding an action, an optional user_id and a reason that defaults to
 * empty.
 */
package com.tordenix.netcasttennis.core.net.req.application

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExitClubReq(
    val action: String,
    @SerialName("user_id")
    val userId: String? = null,
    val reason: String = "",
)
