package com.tordenix.netcasttennis.activities.club

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode
import com.tordenix.netcasttennis.core.model.schedule.TournamentFormat
import java.util.Locale

@Composable
private fun getMatchModeText(activity: Activity): String {
    return when (activity.clubTournamentMatchModeValue) {
        ClubTournamentMatchMode.DOUBLES.value -> stringResource(R.string.club_contest_type_double)
        ClubTournamentMatchMode.SINGLES.value -> stringResource(R.string.club_contest_type_single)
        else -> {
            // Unknown mode: more players than teams means doubles
            val maxPlayerCount = activity.resolvedClubTournamentMaxPlayerCount()
            // Equal counts fall through to singles.
            if (maxPlayerCount > activity.clubTournamentTeamCount) {
                stringResource(R.string.club_contest_type_double)
            } else {
                stringResource(R.string.club_contest_type_single)
            }
        }
    }
}

@Composable
private fun getFormatText(activity: Activity): String {
    // Any value other than round robin, unknown ones included, shows the knockout subtitle.
    return if (activity.clubTournamentFormatValue == TournamentFormat.ROUND_ROBIN.value) {
        stringResource(R.string.club_contest_format_round_robin_subtitle)
    } else {
        stringResource(R.string.club_contest_format_knockout_subtitle)
    }
}

@Composable
private fun getNtrpText(activity: Activity): String {
    val ntrpMin = activity.clubTournamentNtrpMin
    val ntrpMax = activity.clubTournamentNtrpMax
    // A range reaching 1.0 or lower at the bottom and 7.0 or higher at the top shows as unlimited
    // instead of numbers.
    return if (ntrpMin <= 1.0 && ntrpMax >= 7.0) {
        stringResource(R.string.club_contest_ntrp_unlimited)
    } else {
        // Locale.US keeps the decimal point a dot whatever the device locale, so 3.0 and 4.5 give
        // "3.0~4.5".
        String.format(Locale.US, "%.1f~%.1f", ntrpMin, ntrpMax)
    }
}
