/*
 * Says whether a club tournament is played as singles or doubles. Its short title reuses the
 * short-title resources of the matching ActivityType, and it converts to and from the ActivityType
 * shown by the selection UI.
 */
package com.tordenix.netcasttennis.core.model.schedule

import com.tordenix.netcasttennis.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ClubTournamentMatchMode(val value: String) {
    @SerialName("Singles")
    SINGLES("Singles"),
    @SerialName("Doubles")
    DOUBLES("Doubles");

    fun titleStringRes(): Int = when (this) {
        SINGLES -> R.string.activity_type_single_short
        DOUBLES -> R.string.activity_type_double_short
    }

    /**
     * 映射为选择界面所用的日程 ActivityType（单打 / 双打）。
     */
    fun toActivityTypeForSelectUi(): ActivityType = when (this) {
        SINGLES -> ActivityType.SINGLE_MATCH
        DOUBLES -> ActivityType.GROUP_MATCH
    }

    companion object {
        /**
         * Reverses toActivityTypeForSelectUi and returns null for TEACHING, TRAINING and
         * CLUB_TOURNAMENT.
         */
        fun fromActivityTypeForSelectUi(type: ActivityType): ClubTournamentMatchMode? = when (type) {
            ActivityType.SINGLE_MATCH -> SINGLES
            ActivityType.GROUP_MATCH -> DOUBLES
            else -> null
        }
    }
}
