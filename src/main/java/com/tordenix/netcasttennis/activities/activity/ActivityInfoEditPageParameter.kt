/*
 * Parcelable input to the editor: the activity, an optional tournament, the caddie-only flag, and
 * coach or instructor ids, which initActivity skips when null, empty or "0".
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivityInfoEditPageParameter(
    val onlyCaddie: Boolean = false,
    val activity: Activity,
    val tournament: ActivityTournament? = null,
    val coachUserId: String? = "",
    val instructorUserId: String? = ""
) : Parcelable
