/*
 * Submit states that the join screen maps to button labels, where only Waiting allows submitting.
 */
package com.tordenix.netcasttennis.activities.club

enum class ClubJoinApplicationSubmitStatus {
    Waiting,
    Submitting,
    Success
}
