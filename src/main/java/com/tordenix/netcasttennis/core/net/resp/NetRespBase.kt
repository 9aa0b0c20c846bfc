package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.Serializable

/**
 * data may be absent or null; code and msg must always be present.
 */
@Serializable
data class NetRespBase<T>(
    val code: Int,
    val msg: String,
    val data: T? = null,
)
