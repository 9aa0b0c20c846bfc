/*
 * Pairs a coach user id with an activity id, serialized under the JSON keys coach_user_id and
 * activity_id.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityTeachingProductData(
    @SerialName("coach_user_id") val coachUserId: String,
    @SerialName("activity_id") val activityId: String
) {
    companion object {
        /**
         * Each access builds a new instance with both ids set to "0", so none is cached or shared.
         */
        val empty: ActivityTeachingProductData
            get() {
                return ActivityTeachingProductData(
                    coachUserId = "0",
                    activityId = "0"
                )
            }
    }
}
