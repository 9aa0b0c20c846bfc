/*
 * Serializable credentials pairing a phone number with a code for login.
 */
package com.tordenix.netcasttennis.core.net.req.login

import kotlinx.serialization.Serializable

@Serializable
data class LoginByPhoneAndCodeReq(
    val phone: String,
    val code: String
)
