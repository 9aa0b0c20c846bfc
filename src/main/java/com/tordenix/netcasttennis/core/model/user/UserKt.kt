/*
 * Derives extra User properties: a follow-relationship code, and whether the user is a club whose
 * approved service has an id that is neither empty nor "0".
 */
@file:JvmName("UserKt")

package com.tordenix.netcasttennis.core.model.user

/**
 * Returns 0 when both flags are set, 1 for isFocus only, 2 for isFocused only, and -1 for neither.
 */
val User.relationship: Int
    get() = when {
        isFocus && isFocused -> 0
        isFocus -> 1
        isFocused -> 2
        else -> -1
    }

val User.isApprovedClub: Boolean
    get() = identity == UserIdentityType.CLUB && when (relevantClubService.status) {
        ServiceStatus.APPROVED -> relevantClubService.id.isNotEmpty() && relevantClubService.id != "0"
        else -> false
    }
