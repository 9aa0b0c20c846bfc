package com.tordenix.netcasttennis.core.model.schedule

import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.R

/**
 * 群赛「在赛中 / 已结束 / 已取消」等状态对应的主题标签样式；其余状态无样式。
 */
fun resolveClubTournamentStatusStyle(status: ActivityStatus): ClubTournamentStatusStyle? {
    // Statuses not listed here return null, and callers then show no tag.
    return when (status) {
        ActivityStatus.IN_PROGRESS -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_in_progress,
            backgroundColor = Color(0xFF79DA84)
        )
        ActivityStatus.NOT_START -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_not_start,
            backgroundColor = Color(0xFFB98EFF)
        )
        // Both finish states share one label and colour, so the tag never shows whether the result
        // was confirmed.
        ActivityStatus.FINISH, ActivityStatus.FINISH_CONFIRMED -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_finished,
            backgroundColor = Color(0xFFFFAF3F)
        )
        ActivityStatus.CANCEL -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_cancelled,
            backgroundColor = Color.Black.copy(alpha = 0.1f)
        )
        else -> null
    }
}
