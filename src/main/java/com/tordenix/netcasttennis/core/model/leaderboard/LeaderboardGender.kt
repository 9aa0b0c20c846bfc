/*
 * Gender filter options, each carrying its integer value for the API.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

enum class LeaderboardGender(val apiValue: Int) {
    ALL(0),
    MALE(1),
    FEMALE(2)
}
