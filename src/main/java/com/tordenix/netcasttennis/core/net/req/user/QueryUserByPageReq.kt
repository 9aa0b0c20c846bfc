/*
 * Serializable request body for a paged user query with snake_case keys; pageNum and pageSize have
 * no defaults, so callers must always supply them.
 */
package com.tordenix.netcasttennis.core.net.req.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueryUserByPageReq(
    val phone: String = "",
    val nickname: String = "",
    @SerialName("user_index")
    val userIndex: String = "",
    @SerialName("page_num")
    val pageNum: Int,
    @SerialName("page_size")
    val pageSize: Int
)
