/*
 * Shows a selection sheet with a wheel of the allowed bracket team counts. The wheel works on
 * indices into bracketTeamCountOptions, held in local state, and an index is turned back into a
 * count only when the sheet confirms.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.common.WheelPicker
import com.tordenix.netcasttennis.components.utils.s

/**
 * Both the wheel rows and the selected index follow this order, so reordering it changes which
 * count an index means.
 */
val bracketTeamCountOptions = listOf(2, 4, 8, 16, 32)

@Composable
fun TournamentBracketTeamCountSelectSheetScreen(
    teamCount: Int,
    onConfirm: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    val wheelValues = remember { bracketTeamCountOptions.map { it.toString() } }
    val initialIdx = remember(teamCount) {
        // A count missing from the list, such as 6, makes indexOf return -1, which is raised to 0
        // so the wheel starts at 2.
        bracketTeamCountOptions.indexOf(teamCount).coerceAtLeast(0)
    }
    // Keyed on teamCount, so a new incoming count resets the selection, while the scrolled choice
    // survives other recompositions.
    var selectedIdx by remember(teamCount) { mutableIntStateOf(initialIdx) }

    ActivitySelectSheet(
        title = stringResource(R.string.activity_tournament_bracket_team_count_label),
        onConfirm = { onConfirm(bracketTeamCountOptions[selectedIdx]) },
        onCancel = onCancel,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(260.s),
                contentAlignment = Alignment.Center,
            ) {
                WheelPicker(
                    items = wheelValues,
                    selectedIndex = selectedIdx,
                    onSelectedIndexChange = { selectedIdx = it },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
    )
}
