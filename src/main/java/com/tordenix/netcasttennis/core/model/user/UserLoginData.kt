/*
 * Login result pairing a token with its user; a missing is_new_user decodes as false.
 */
package com.tordenix.netcasttennis.core.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserLoginData(
    val token: String,
    val user: User,
    @SerialName("is_new_user")
    val isNewUser: Boolean = false
)
