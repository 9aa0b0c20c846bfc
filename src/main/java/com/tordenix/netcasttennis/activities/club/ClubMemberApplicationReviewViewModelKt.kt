package com.tordenix.netcasttennis.activities.club

/**
 * Log tag; being internal, every file in this module can use it.
 */
internal const val TAG = "ClubMemberApplicationReviewViewModel"
