/*
 * Shows a sheet where the user picks a tournament format from a wheel of localized labels and
 * confirms or cancels. The wheel works on indexes only: the label list and formatOptions share one
 * order, and on confirm the chosen index is turned back into a TournamentFormat.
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
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.TournamentFormat

/**
 * The order must match the label list built below, because one index selects both a label and a
 * format.
 */
private val formatOptions = listOf(TournamentFormat.ELIMINATION, TournamentFormat.ROUND_ROBIN)

@Composable
fun TournamentFormatSelectSheetScreen(
    format: TournamentFormat?,
    onConfirm: (TournamentFormat) -> Unit,
    onCancel: () -> Unit
) {
    val eliminationLabel = stringResource(TournamentFormat.ELIMINATION.subtitleStringRes())
    val roundRobinLabel = stringResource(TournamentFormat.ROUND_ROBIN.subtitleStringRes())
    val options = remember(eliminationLabel, roundRobinLabel) {
        listOf(eliminationLabel, roundRobinLabel)
    }

    // Unknown formats fall back to the first option
    val initialIndex = remember(format) {
        // indexOf gives -1 for a value not in the list, and coerceAtLeast turns that into 0; a
        // null format also gives 0.
        format?.let { formatOptions.indexOf(it).coerceAtLeast(0) } ?: 0
    }
    // Keyed on format, so a new incoming format resets the wheel, while scrolling alone keeps its
    // position across recompositions.
    val selectedIdx = remember(format) { mutableIntStateOf(initialIndex) }

    // The confirm lambda reads selectedIdx when it is invoked, not when it is built, so it reports
    // the wheel's latest position.
    ActivitySelectSheet(
        title = stringResource(R.string.activity_tournament_format_label),
        onConfirm = remember(selectedIdx, onConfirm) { { onConfirm(formatOptions[selectedIdx.intValue]) } },
        onCancel = onCancel
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().height(260.s),
            contentAlignment = Alignment.Center
        ) {
            val rowHeight = 56.s

            // The picker is controlled: the selection only moves when onSelectedIndexChange writes
            // the new index back into selectedIdx.
            WheelPicker(
                items = options,
                selectedIndex = selectedIdx.intValue,
                onSelectedIndexChange = { selectedIdx.intValue = it },
                itemHeight = rowHeight,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
