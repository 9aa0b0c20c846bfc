package com.tordenix.netcasttennis.activities.club

/**
 * Log tag for the contest detail view model, private to this file.
 */
private const val CLUB_CONTEST_DETAIL_TAG = "ClubContestDetailVM"
