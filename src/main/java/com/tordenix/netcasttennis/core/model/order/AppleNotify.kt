/*
 * Holds one notification record as a serializable data class, where @SerialName maps the
 * snake_case wire keys onto camelCase properties. The companion supplies a placeholder instance
 * with blank strings, zero numbers and current timestamps.
 */
package com.tordenix.netcasttennis.core.model.order

import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default, so decoding with kotlinx.serialization requires every
 * key to be present.
 */
@Serializable
data class AppleNotify(
    val id: String,
    @SerialName("notification_type")
    val notificationType: String,
    @SerialName("notification_uuid")
    val notificationUUID: String,
    @SerialName("app_apple_id")
    val appAppleId: Long,
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("bundle_version")
    val bundleVersion: String,
    val environment: String,
    val version: String,
    @SerialName("signed_date")
    val signedDate: Long,
    @SerialName("product_id")
    val productId: String,
    val quantity: Int,
    val type: String,
    @SerialName("transaction_id")
    val transactionId: String,
    @SerialName("original_transaction_id")
    val originalTransactionId: String,
    @SerialName("app_transaction_id")
    val appTransactionId: String,
    val price: Int,
    val currency: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String
) {
    companion object {
        /**
         * A custom getter rather than a stored value, so each read builds a new instance stamped
         * with that moment's time.
         */
        val empty: AppleNotify get() {
            // Read once so that createdAt and updatedAt carry the identical string instead of two
            // possibly different clock readings.
            val date = DateUtil.getCurrentDateTimeStr()
            return AppleNotify(
                id = "",
                notificationType = "",
                notificationUUID = "",
                appAppleId = 0,
                bundleId = "",
                bundleVersion = "",
                environment = "",
                version = "",
                signedDate = 0,
                productId = "",
                quantity = 0,
                type = "",
                transactionId = "",
                originalTransactionId = "",
                appTransactionId = "",
                price = 0,
                currency = "",
                createdAt = date,
                updatedAt = date
            )
        }
    }
}
