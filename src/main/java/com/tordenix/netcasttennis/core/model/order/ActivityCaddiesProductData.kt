/*
 * Pairs a caddies user id with an activity id, read and written as JSON under the keys
 * caddies_user_id and activity_id.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityCaddiesProductData(
    @SerialName("caddies_user_id") val caddiesUserId: String,
    @SerialName("activity_id") val activityId: String
) {
    companion object {
        /**
         * This is a getter, so every read returns a fresh instance with both ids set to "0".
         */
        val empty: ActivityCaddiesProductData
            get() {
                return ActivityCaddiesProductData(
                    caddiesUserId = "0",
                    activityId = "0"
                )
            }
    }
}
