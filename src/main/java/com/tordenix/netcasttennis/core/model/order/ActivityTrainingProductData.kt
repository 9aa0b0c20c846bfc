/*
 * Serializable pair of instructor user id and activity id, mapped to snake_case JSON keys, with a
 * placeholder instance.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityTrainingProductData(
    @SerialName("instructor_user_id")
    val instructorUserId: String,
    @SerialName("activity_id")
    val activityId: String
) {
    companion object {
        /**
         * The getter builds a new instance on every access, with both ids set to "0".
         */
        val empty: ActivityTrainingProductData
            get() = ActivityTrainingProductData(
                instructorUserId = "0",
                activityId = "0"
            )
    }
}
