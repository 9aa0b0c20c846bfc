/*
 * Serializable filters and paging for requesting one NTRP rank list page.
 */
package com.tordenix.netcasttennis.core.net.req.leaderboard

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNtrpRankListReq(
    val scope: String,
    val metric: String,
    val gender: Int,
    @SerialName("page_num")
    val pageNum: Int,
    @SerialName("page_size")
    val pageSize: Int
)
