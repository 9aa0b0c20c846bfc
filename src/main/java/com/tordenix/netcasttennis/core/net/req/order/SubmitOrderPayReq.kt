/*
 * Holds the fields for submitting an order payment, all as strings, serialized with
 * kotlinx.serialization.
 */
package com.tordenix.netcasttennis.core.net.req.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three properties map to snake_case keys, while payload keeps its own name.
 */
@Serializable
data class SubmitOrderPayReq(
    @SerialName("pay_channel")
    val payChannel: String,
    @SerialName("pay_context")
    val payContext: String,
    @SerialName("product_type")
    val productType: String,
    val payload: String
)
