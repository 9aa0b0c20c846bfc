/*
 * Shows a bottom sheet where the user picks singles or doubles on a wheel and confirms the choice.
 * The wheel labels follow the same order as matchModeOptions, so the wheel's index maps straight
 * to a mode. The chosen index lives in remembered state, and confirming turns it back into a mode
 * for the caller.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode

/**
 * This order must match the labels list, because the wheel's index is used to look up the mode
 * here on confirm.
 */
private val matchModeOptions = listOf(
    ClubTournamentMatchMode.SINGLES,
    ClubTournamentMatchMode.DOUBLES,
)

@Composable
fun TournamentMatchModeSelectSheetScreen(
    mode: ClubTournamentMatchMode?,
    onConfirm: (ClubTournamentMatchMode) -> Unit,
    onCancel: () -> Unit,
) {
    val singles = stringResource(ClubTournamentMatchMode.SINGLES.titleStringRes())
    val doubles = stringResource(ClubTournamentMatchMode.DOUBLES.titleStringRes())
    val labels = remember(singles, doubles) { listOf(singles, doubles) }
    // Keyed on mode, so a new incoming mode resets the wheel. A null mode, or one missing from the
    // list (indexOf returns -1, coerced to 0), starts at singles.
    val selectedIndex = remember(mode) {
        mutableIntStateOf(
            mode?.let { matchModeOptions.indexOf(it).coerceAtLeast(0) } ?: 0,
        )
    }

    ActivitySelectSheet(
        title = stringResource(R.string.activity_tournament_match_type_label),
        onConfirm = { onConfirm(matchModeOptions[selectedIndex.intValue]) },
        onCancel = onCancel,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(260)),
            contentAlignment = Alignment.Center,
        ) {
            WheelPicker(
                items = labels,
                selectedIndex = selectedIndex.intValue,
                onSelectedIndexChange = { selectedIndex.intValue = it },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
