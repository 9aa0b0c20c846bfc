/*
 * Serializable request body that switches focus on or off for one user, sent as focus_user_id and
 * is_focus.
 */
package com.tordenix.netcasttennis.core.net.req.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ToggleUserFocusReq(
    @SerialName("focus_user_id")
    val focusUserId: String,
    @SerialName("is_focus")
    val isFocus: Boolean
)
