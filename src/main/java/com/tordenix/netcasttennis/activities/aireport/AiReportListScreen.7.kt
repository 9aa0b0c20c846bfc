package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Collapses the sort menu, then forwards the chosen sort.
private fun ReportListToolbarLambda79Lambda78Lambda77Lambda76Lambda75(
    onSelect: (ReportSort) -> Unit,
    expanded:
    MutableState<Boolean>,
    it: ReportSort,
) {
    ReportListToolbarLambda69(expanded, false)
    onSelect(it)
}

/**
 * The when has no else branch, so a new ReportSort constant will not compile until it gets a label
 * here.
 */
private fun ReportSort.labelResource(): Int = when (this) {
    ReportSort.CREATED_DESC -> R.string.ai_report_sort_created_desc
    ReportSort.CREATED_ASC -> R.string.ai_report_sort_created_asc
    ReportSort.DURATION_DESC -> R.string.ai_report_sort_duration_desc
    ReportSort.DURATION_ASC -> R.string.ai_report_sort_duration_asc
}

@Composable
fun ReportSortMenu(
    sort: ReportSort,
    onSelect: (ReportSort) -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(8.s),
        color = Color.White,
        border = BorderStroke(1.s, Color(0xFFE5E3F0)),
    ) {
        // Intrinsic max width sizes the menu to its longest label, but never narrower than 120.s.
        Column(
            modifier =
                Modifier
                    .widthIn(min = 120.s)
                    .width(IntrinsicSize.Max)
                    .padding(vertical = 4.s)
                    .selectableGroup(),
        ) {
            // Rows follow the declaration order of ReportSort; with selectableGroup and
            // Role.RadioButton, accessibility services treat them as one single-choice set.
            ReportSort.entries.forEach { option ->
                val selected = sort == option
                // Keyed on onSelect and option so each row keeps the same click lambda across
                // recompositions; a new onSelect yields a fresh one.
                val onClick = remember(onSelect, option) { { onSelect(option) } }

                // fillMaxWidth makes every row as wide as the widest one, so the whole row is
                // tappable, not just its text.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(38.s)
                            .selectable(
                                selected = selected,
                                role = Role.RadioButton,
                                onClick = onClick,
                            )
                            .padding(horizontal = 22.s),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment =
                        Alignment
                            .CenterVertically,
                ) {
                    Text(
                        text = stringResource(option.labelResource()),
                        style =
                            pingFangStyle(
                                fontSize = 12.fsp,
                                lineHeight = 17.fsp,
                                color =
                                    Color(
                                        if (selected) 0xFF837D87 else 0xFF161616,
                                    ),
                            ),
                    )
                    // The arrow is drawn only beside the current sort. Its contentDescription is
                    // null because the selected state already comes from the selectable semantics.
                    if (selected) {
                        Spacer(modifier = Modifier.width(5.s))
                        Image(
                            painter = painterResource(R.drawable.ai_report_sort_arrow),
                            contentDescription = null,
                            modifier = Modifier.width(10.s).height(6.s),
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun ReportSortMenuPreview() {
    NetcastTennisTheme {
        ReportSortMenu(sort = ReportSort.CREATED_DESC, onSelect = {})
    }
}
