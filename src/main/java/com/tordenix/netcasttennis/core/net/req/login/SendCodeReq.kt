/*
 * Serializable login request body pairing an identity string with its numeric type.
 */
package com.tordenix.netcasttennis.core.net.req.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendCodeReq(
    val identity: String,
    @SerialName("identity_type")
    val identityType: Int,
)
