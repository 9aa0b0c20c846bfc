/*
 * Groups string constants naming order product types so they can be shared as compile-time values.
 */
package com.tordenix.netcasttennis.core.model.order

object OrderProductType {
    const val ACTIVITY_TEACHING = "ActivityTeaching"
    const val ACTIVITY_TRAINING = "ActivityTraining"
    const val ACTIVITY_TOURNAMENT_REGISTRATION = "ActivityTournamentRegistration"
    const val ACTIVITY_CADDIES = "ActivityCaddies"
}
