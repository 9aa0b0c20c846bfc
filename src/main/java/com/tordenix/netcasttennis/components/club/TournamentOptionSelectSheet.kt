/*
 * Shows a scrollable list of labelled options inside an ActivitySelectSheet and keeps a pending
 * choice locally. Tapping a row only changes that pending value and restyles the rows. The value
 * reaches onConfirm only when the sheet's confirm action fires, and cancel calls onCancel without
 * passing it on.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.common.ActivitySelectSheet
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun <T> TournamentOptionSelectSheet(
    title: String,
    options: List<TournamentSelectOption<T>>,
    selected: T?,
    onConfirm: (T) -> Unit,
    onCancel: () -> Unit
) {
    // Falls back to the first option when nothing is preselected
    var state by remember(options, selected) {
        // Keyed on options and selected, so a new list or preselection replaces the pending
        // choice; with an empty list and no preselection the state starts as null.
        mutableStateOf(selected ?: options.firstOrNull()?.value)
    }
    // Confirm hands the pending value to onConfirm only when it is non-null, so an empty,
    // unselected list reports nothing.
    ActivitySelectSheet(
        title = title,
        onConfirm = {
            state?.let(onConfirm)
        },
        onCancel = onCancel
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = getS(24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The selected row is matched with equals, so duplicate values in the list are all
            // highlighted at once and either tap yields the same value.
            options.forEach { option ->
                Text(
                    text = option.label,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getS(48))
                        .clickable { state = option.value }
                        .padding(vertical = getS(12)),
                    style = sansCNStyle(
                        fontSize = getFsp(16),
                        fontWeight = if (state == option.value) FontWeight.Medium else FontWeight.Normal,
                        color = Color(if (state == option.value) 0xff8148DE else 0xff494949)
                    )
                )
            }
        }
    }
}
