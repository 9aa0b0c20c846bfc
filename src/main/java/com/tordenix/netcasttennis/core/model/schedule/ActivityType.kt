/*
 * Lists the five kinds of schedule activity. Each constant is serialized under its @SerialName
 * string and keeps the same string in value. The two methods map each kind to an Android string
 * resource, one for the full title and one for the short title.
 */
package com.tordenix.netcasttennis.core.model.schedule

import com.tordenix.netcasttennis.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActivityType(val value: String) {
    @SerialName("SingleMatch")
    SINGLE_MATCH("SingleMatch"),
    @SerialName("GroupMatch")
    GROUP_MATCH("GroupMatch"),
    @SerialName("Teaching")
    TEACHING("Teaching"),
    @SerialName("Training")
    TRAINING("Training"),
    @SerialName("ClubTournament")
    CLUB_TOURNAMENT("ClubTournament");

    /**
     * The when has no else branch, so a new constant without a branch here or in
     * briefTitleStringRes stops compilation. GROUP_MATCH uses the doubles title resources.
     */
    fun fullTitleStringRes(): Int = when (this) {
        SINGLE_MATCH -> R.string.activity_type_singles_title
        GROUP_MATCH -> R.string.activity_type_doubles_title
        TEACHING -> R.string.activity_type_teaching_match_title
        TRAINING -> R.string.activity_type_training_match_title
        CLUB_TOURNAMENT -> R.string.activity_type_club_tournament_title
    }

    fun briefTitleStringRes(): Int = when (this) {
        SINGLE_MATCH -> R.string.activity_type_single_short
        GROUP_MATCH -> R.string.activity_type_double_short
        TEACHING -> R.string.activity_type_teaching_short
        TRAINING -> R.string.activity_type_training_short
        CLUB_TOURNAMENT -> R.string.activity_type_club_tournament_short
    }
}
