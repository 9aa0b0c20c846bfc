/*
 * Holds a bottom action's label, its enabled and primary flags, a hint with a packed Long color
 * (default 0xFF9A9A9A), an optional alert type and a flag for opening club home.
 */
package com.tordenix.netcasttennis.activities.club

data class ClubContestMemberBottomAction(
    val title: String,
    val enabled: Boolean,
    val primary: Boolean = true,
    val hint: String = "",
    val hintColor: Long = 0xFF9A9A9A,
    val alertType: ClubContestAlertType? = null,
    val opensClubHome: Boolean = false,
)
