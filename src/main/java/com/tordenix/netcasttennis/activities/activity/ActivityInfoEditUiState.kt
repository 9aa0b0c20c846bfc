/*
 * One immutable snapshot that the editor renders: the activity, its tournament settings kept
 * apart, the picked caddie, coach and instructor, the caddie, description and paid-fee switches,
 * the fee as typed, and whether a submit is running.
 */
package com.tordenix.netcasttennis.activities.activity

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.core.model.user.User

data class ActivityInfoEditUiState(
    val activity: Activity = Activity.empty,
    val tournament: ActivityTournament? = null,
    val needCaddies: Boolean = false,
    val coachUser: User? = null,
    val instructorUser: User? = null,
    val caddieUser: User? = null,
    val isSubmitting: Boolean = false,
    val descriptionEnabled: Boolean = false,
    val registrationFeePaidEnabled: Boolean = false,
    val registrationFeeYuanText: String = "",
)
