/*
 * The state both contest screens render: the loaded contest, whether a load or a write action is
 * running, and the viewer's club application status once it has been fetched.
 */
package com.tordenix.netcasttennis.activities.club

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus

data class ClubContestDetailUiState(
    val activity: Activity? = null,
    val isLoading: Boolean = false,
    val isOperating: Boolean = false,
    val isMembershipLoaded: Boolean = false,
    val currentUserClubApplicationStatus: ClubApplicationStatus = ClubApplicationStatus.UNKNOWN
)
