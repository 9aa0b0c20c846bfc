/*
 * Serializable request body asking for one page of news of a given numeric type.
 */
package com.tordenix.netcasttennis.core.net.req.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNewsReq(
    @SerialName("page_num")
    val pageNum: Int,
    @SerialName("page_size")
    val pageSize: Int,
    @SerialName("news_type")
    val newsType: Int
)
