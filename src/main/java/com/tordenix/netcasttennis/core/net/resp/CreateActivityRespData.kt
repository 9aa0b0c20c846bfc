/*
 * Response payload whose two snake_case-named fields default to null, so decoding tolerates either
 * being absent.
 */
package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateActivityRespData(
    @SerialName("activity_id") val activityId: String? = null,
    @SerialName("order_price") val orderPrice: Long? = null,
)
