/*
 * Turns leaderboard numbers into display text. Scores and score deltas go through toPrecision, and
 * ranks below ten are zero-padded. Ranks at or below zero show the unranked text. Changes that are
 * missing, zero or smaller than 0.05 map to a dash marked empty. The gap to first place is rounded
 * to one decimal and dropped when it is not positive.
 */
package com.tordenix.netcasttennis.components.leaderboard

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.utils.toPrecision
import kotlin.math.abs
import kotlin.math.roundToInt

fun formatLeaderboardScore(score: Double): String = score.toPrecision()

fun firstPlaceScoreGap(
    self: LeaderboardEntry,
    firstPlace: LeaderboardEntry?,
): LeaderboardFirstPlaceGap? {
    if (firstPlace == null || firstPlace.userId == self.userId) return null
    // A difference of 0.26 gives 2.6, rounds to 3, and divides back to 0.3.
    val gap = ((firstPlace.ntrpScore - self.ntrpScore) * 10).roundToInt() / 10.0
    if (gap <= 0.0) return null
    return LeaderboardFirstPlaceGap(nickname = firstPlace.nickname, scoreGap = gap)
}

fun formatLeaderboardRank(
    rankNo: Int,
    padded: Boolean = true,
    unranked: String = "暂无排名",
): String = when {
    rankNo <= 0 -> unranked
    // With padding, rank 7 becomes "07", while rank 12 stays "12".
    padded && rankNo < 10 -> "0$rankNo"
    else -> rankNo.toString()
}

fun formatNtrpDelta(delta: Double?): LeaderboardDeltaDisplay {
    if (delta == null || abs(delta) < 0.05) {
        return LeaderboardDeltaDisplay("—", false, false, true)
    }
    val text = abs(delta).toPrecision()
    return if (delta > 0) {
        LeaderboardDeltaDisplay("↑ $text", true, false, false)
    } else {
        LeaderboardDeltaDisplay("↓ $text", false, true, false)
    }
}

fun formatRankChange(change: Int?): LeaderboardDeltaDisplay {
    if (change == null || change == 0) {
        return LeaderboardDeltaDisplay("—", false, false, true)
    }
    return if (change > 0) {
        LeaderboardDeltaDisplay("↑ $change", true, false, false)
    } else {
        // The sign lives in the arrow, so the number shows without its minus.
        LeaderboardDeltaDisplay("↓ ${abs(change)}", false, true, false)
    }
}
