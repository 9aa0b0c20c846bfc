/*
 * Holds whether a club application decision is currently being submitted.
 */
package com.tordenix.netcasttennis.activities.club

data class ClubMemberApplicationReviewUiState(
    val handling: Boolean = false,
)
