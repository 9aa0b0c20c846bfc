/*
 * Serializable credentials pairing an email with a code for login.
 */
package com.tordenix.netcasttennis.core.net.req.login

import kotlinx.serialization.Serializable

@Serializable
data class LoginByEmailAndCodeReq(
    val email: String,
    val code: String
)
