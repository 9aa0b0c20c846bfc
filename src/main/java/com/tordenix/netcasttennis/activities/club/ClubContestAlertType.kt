/*
 * The confirmations the contest detail can ask for; each type picks its dialog texts and its
 * confirm action.
 */
package com.tordenix.netcasttennis.activities.club

enum class ClubContestAlertType {
    CANCEL,
    END_REGISTRATION,
    END_ACTIVITY,
    JOIN,
    LEAVE,
    REMOVE_MEMBER
}
