/*
 * Serializable request body pairing blackUserId with the isBlack flag, both required and sent
 * under snake_case keys.
 */
package com.tordenix.netcasttennis.core.net.req.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ToggleUserBlackReq(
    @SerialName("black_user_id")
    val blackUserId: String,
    @SerialName("is_black")
    val isBlack: Boolean
)
