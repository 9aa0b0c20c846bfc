/*
 * Turns an (index, entry) key function into an index-only one by reading the entry from items
 * before calling it.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry

private class LeaderboardItemKey(
    private val key: (Int, LeaderboardEntry) -> Any,
    private val items: List<LeaderboardEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
