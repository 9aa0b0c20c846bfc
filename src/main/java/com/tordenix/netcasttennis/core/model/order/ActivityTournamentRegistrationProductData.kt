/*
 * Carries only an activity id, serialized under the JSON key activity_id.
 */
package com.tordenix.netcasttennis.core.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityTournamentRegistrationProductData(
    @SerialName("activity_id") val activityId: String
) {
    companion object {
        /**
         * Computed on every read, this returns a new instance whose activityId is "0".
         */
        val empty: ActivityTournamentRegistrationProductData
            get() {
                return ActivityTournamentRegistrationProductData(
                    activityId = "0"
                )
            }
    }
}
