/*
 * Defines two leaderboard scopes, each carrying a lowercase apiValue string.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

enum class LeaderboardScope(val apiValue: String) {
    FRIEND("friend"),
    GLOBAL("global"),
}
