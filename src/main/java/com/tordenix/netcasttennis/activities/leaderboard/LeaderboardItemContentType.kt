/*
 * Tags each lazy-list row with a content type: "self-row" for the user's own entry, "rank-row"
 * otherwise.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry

private class LeaderboardItemContentType(private val items: List<LeaderboardEntry>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return if (items[index].isSelf) "self-row" else "rank-row"
    }
}
