/*
 * Draws one leaderboard row for a lazy list, which calls this object with its item scope and a row
 * index. It picks the entry, rounds the outer corners of the first and last rows, and draws the
 * rank row inside a padded white column. A thin divider follows a row only when both it and the
 * row below are ordinary rows. A click passes the entry's user id to onUserClick.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.components.leaderboard.LeaderboardRankRow
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.ui.theme.sectionMargin

private class LeaderboardItemContent(
    private val items: List<LeaderboardEntry>,
    private val state: LeaderboardUiState,
    private val firstPlace: LeaderboardEntry?,
    private val onUserClick: (String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val first = index == 0
        // The last-row test and the neighbour lookup below read state.list rather than items, so
        // the two lists are expected to line up index for index.
        val last = index == state.list.lastIndex
        // Only the outer corners of the list's first and last rows are rounded
        val shape = when {
            // A one-row list has index 0 as both first and last, so all four corners get the 16.s
            // radius.
            first && last -> RoundedCornerShape(16.s)
            first -> RoundedCornerShape(topStart = 16.s, topEnd = 16.s)
            last -> RoundedCornerShape(bottomStart = 16.s, bottomEnd = 16.s)
            else -> null
        }
        // Padding comes before clip and background, so the white fill and rounding sit inside the
        // horizontal margin.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sectionMargin)
                .then(if (shape != null) Modifier.clip(shape) else Modifier)
                .background(Color.White)
        ) {
            // Only the user's own row gets firstPlace as its reached target; every other row gets
            // null.
            LeaderboardRankRow(
                entry = item,
                reachedTarget = if (item.isSelf) firstPlace else null,
                onClick = { onUserClick(item.userId) }
            )
            // Divider between two consecutive rows that are not the user's own
            if (!last && !item.isSelf && !state.list[index + 1].isSelf) {
                // The !last test short-circuits before state.list[index + 1], so the final row
                // never reads past the end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.s)
                        .background(Color(0xFFF9FAFB))
                )
            }
        }
    }
}
