/*
 * Serializable request body holding one string field, serialized under the name code.
 */
package com.tordenix.netcasttennis.core.net.req.user

import kotlinx.serialization.Serializable

@Serializable
data class WechatBindReq(val code: String)
