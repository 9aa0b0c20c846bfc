/*
 * Serializable pair of a purchase item string and an integer amount, stored under snake_case JSON
 * keys.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VirtualProductData(
    @SerialName("product_purchase_item") val productPurchaseItem: String,
    @SerialName("product_amount") val productAmount: Int
) {
    companion object {
        /**
         * Being a getter, it builds a new blank, zero-amount instance on every read.
         */
        val empty: VirtualProductData
            get() = VirtualProductData("", 0)
    }
}
