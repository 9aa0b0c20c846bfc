package com.tordenix.netcasttennis.activities.club

/**
 * Participation filters for the contest list; each carries its request string.
 */
enum class ClubContestListCategory(
    val participation: String
) {
    PARTICIPATED("participated"),
    NOT_PARTICIPATED("not_participated"),
    ALL("all")
}
